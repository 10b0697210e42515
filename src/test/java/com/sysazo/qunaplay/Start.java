package com.sysazo.qunaplay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as its launcher does (README, "Start"): prints the Home tab's texts and, once the adverts show, saves target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends Screens {

    @Test
    public void start() throws Exception {
        Activity home = launch();
        settle();
        // the image loader shows the adverts from its own threads: wait until the first one holds its picture, not the placeholder
        ViewGroup gallery = (ViewGroup) home.findViewById(R.id.image_wall_gallery);
        // The placeholder is a GradientDrawable; any other drawable means the loaded picture has
        // arrived.
        waitFor(() -> gallery.getChildCount() > 0 && !(((ImageView) gallery.findViewById(R.id.gallery_image)).getDrawable() instanceof GradientDrawable));
        System.out.println(texts(home));
        View screen = home.getWindow().getDecorView();
        // The decor view must be laid out by now, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }
}
