/*
 * Shows one image page. The fragment keeps only the image URL, in its arguments, inflates its
 * layout, and asks the shared ImageLoader to load that URL into the image view. A loading
 * indicator is visible from the start of the load until the load completes or fails.
 */
package com.sysazo.qunaplay.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sysazo.qunaplay.R;
import com.sysazo.qunaplay.brocast.ImagePagerActivity;

/** One page of ImagePagerActivity, showing a big image (layout image_detail_fragment, ids image and loading). */
public class ImageDetailFragment extends Fragment {

    public static ImageDetailFragment newInstance(String url, ImagePagerActivity activity) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        // The URL goes in the arguments bundle rather than in a field, so it survives when the
        // system recreates the fragment. onCreateView reads it back under the same "url" key.
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        // Declared final so the anonymous listener below can use it. The listener's callbacks
        // toggle this indicator for the load started in this call.
        final View loading = v.findViewById(R.id.loading);
        ImageLoader.getInstance().displayImage(getArguments().getString("url"), (ImageView) v.findViewById(R.id.image),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failure hides the indicator just as completion does, so the page does
                        // not keep showing it after a failed load.
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loading.setVisibility(View.GONE);
                    }
                });
        return v;
    }
}
