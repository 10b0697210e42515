/*
 * Drives the profile editor end to end against the test backend. Each test logs an account in,
 * opens the editor, edits fields, taps save and then reads the account record the backend stored.
 * login() always comes before edit(), so the token and id it puts in GlobalConstants are in place
 * when the editor loads the profile. A successful save finishes the editor, so those tests wait
 * for isFinishing. A failed save leaves it open, so saveFails() waits for the progress dialog to
 * close instead.
 */
package com.sysazo.qunaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sysazo.qunaplay.activity.MainActivity;
import com.sysazo.qunaplay.activity.UserEdit;
import com.sysazo.qunaplay.spinner.CommonItem;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends Screens {

    /** The profile editor as the Mine tab of a started app opens it. */
    private UserEdit edit() {
        launch();
        // Switches MainActivity to the Mine tab; tab() then builds that tab's page from the intent
        // the tab holds, since TabActivity children are not started here.
        GlobalConstants.radio_button2.performClick();
        Activity mine = tab(MainActivity.getInstance());
        mine.findViewById(R.id.user_edit).performClick();
        // next() starts the editor from the intent the click built and settles its requests, so
        // the returned editor already shows the loaded profile.
        return (UserEdit) next(mine);
    }

    /**
     * spinner1 to spinner3 form a three-level place choice; this reads the name of the CommonItem
     * a level has selected, and throws if nothing is selected.
     */
    private static String place(Activity a, int spinner) {
        return ((CommonItem) ((Spinner) a.findViewById(spinner)).getSelectedItem()).getName();
    }

    private JsonObject account(String id) {
        // Account ids are one-based, so id "1" is element 0 of the accounts array. The returned
        // object is the backend's own record, so changes made through it are what the backend
        // serves next.
        return backend.data.getAsJsonArray("accounts").get(Integer.parseInt(id) - 1).getAsJsonObject();
    }

    @Test
    public void openShowsTheProfileWithItsChoicesPreselected() {
        login("13800000002", "654321");
        UserEdit edit = edit();
        assertEquals("小红", text(edit, R.id.nickname_into));
        assertEquals("13800000002", text(edit, R.id.phone_number));
        assertEquals("1995年1月2日", text(edit, R.id.choose_birthday));
        assertEquals("身份证", text(edit, R.id.id_number_text));
        // The selected sex shows only as text colour: the chosen label takes 0xff00AACF and the
        // other stays black.
        assertEquals(0xff00AACF, ((TextView) edit.findViewById(R.id.set_girl_text)).getCurrentTextColor());
        assertEquals(0xff000000, ((TextView) edit.findViewById(R.id.set_man_text)).getCurrentTextColor());
        assertEquals("上海市", place(edit, R.id.spinner1));
        assertEquals("上海市", place(edit, R.id.spinner2));
        assertEquals("徐汇区", place(edit, R.id.spinner3));
    }

    private void choose(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Lets any request the selection sends be answered, so the next level holds its refreshed
        // choices before it is read.
        settle();
    }

    @Test
    public void saveKeepsTheChangesAndTheMineTabShowsThem() {
        login("13800000001", "123456");
        UserEdit edit = edit();
        type(edit, R.id.nickname_into, "大明");
        type(edit, R.id.person_into, "看山看水");
        type(edit, R.id.email_into, "dm@example.com");
        type(edit, R.id.name_into, "王大明");
        type(edit, R.id.id_number_into, "44030019920303002X");
        edit.findViewById(R.id.click_girl).performClick();
        edit.findViewById(R.id.birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (1992, 2, 3) picks the third of March, which the
        // backend stores as b_month 3 (checked below).
        dialog.getDatePicker().updateDate(1992, 2, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choose(edit, R.id.spinner1, 2);
        choose(edit, R.id.spinner2, 1);
        // Changing the upper levels refilled the third, and its selection is the item now shown
        // there.
        assertEquals("南山区", place(edit, R.id.spinner3));
        // head_right_img2 is the save button; only an accepted save finishes the editor, so this
        // waits on isFinishing rather than settle().
        edit.findViewById(R.id.head_right_img2).performClick();
        waitFor(edit::isFinishing);

        JsonObject account = account("1");
        assertEquals("王大明", account.get("real_name").getAsString());
        assertEquals("dm@example.com", account.get("email").getAsString());
        assertEquals("44030019920303002X", account.get("paper_id").getAsString());
        assertEquals(1992, account.get("b_year").getAsInt());
        assertEquals(3, account.get("b_month").getAsInt());
        assertEquals(3, account.get("b_day").getAsInt());
        Activity mine = tab(MainActivity.getInstance());
        String shown = texts(mine);
        // texts() ends every TextView's text with a newline, so each value must end a text, not
        // merely appear inside one.
        assertTrue(shown, shown.contains("大明\n"));
        assertTrue(shown, shown.contains("广东 深圳 南山\n"));
        assertTrue(shown, shown.contains("看山看水\n"));
        assertTrue(shown, shown.contains("♀\n"));
    }

    @Test
    public void saveKeepsTheLoadedSexPassportAndBirthdayItDidNotTouch() {
        login("13800000002", "654321");
        // The record is changed before edit(), so the editor loads a passport as the paper type.
        account("2").addProperty("paper_type", "2");
        account("2").addProperty("paper_id", "E12345678");
        UserEdit edit = edit();
        assertEquals("护照", text(edit, R.id.id_number_text));
        String token = GlobalConstants.TOKEN;
        // An expired token makes this first save fail; the token is restored afterwards, so the
        // second save is sent from the same form after the failed attempt.
        GlobalConstants.TOKEN = "expired";
        saveFails(edit);
        GlobalConstants.TOKEN = token;
        type(edit, R.id.nickname_into, "红红");
        edit.findViewById(R.id.head_right_img2).performClick();
        waitFor(edit::isFinishing);

        JsonObject account = account("2");
        assertEquals("红红", account.get("nick_name").getAsString());
        assertEquals("2", account.get("sex").getAsString());
        assertEquals("2", account.get("paper_type").getAsString());
        assertEquals("E12345678", account.get("paper_id").getAsString());
        assertEquals(1995, account.get("b_year").getAsInt());
        assertEquals(1, account.get("b_month").getAsInt());
        assertEquals(2, account.get("b_day").getAsInt());
        assertEquals("徐汇", account.get("district").getAsString());
    }

    @Test
    public void aRefusedLoadTakesItsProgressDown() {
        login("13800000001", "123456");
        // Status "1" marks a refused answer: the editor must dismiss its loading progress dialog
        // and show the load-failure toast.
        backend.route("membership/get_info", c -> backend.status("1", "用户不存在"));
        start(UserEdit.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("加载失败", toast());
    }

    @Test
    public void aBoundPhoneIsShownAndKeptBySave() {
        login("13800000001", "123456");
        UserEdit edit = edit();
        edit.findViewById(R.id.edit_phone).performClick();
        Activity bind = next(edit);
        type(bind, R.id.bundle_phone, "13900000009");
        click(bind, R.id.huoqu);
        // The backend records the code it sent for each phone under verifycodes, so the test reads
        // it back instead of receiving an SMS.
        type(bind, R.id.bundle_code, backend.data.getAsJsonObject("verifycodes").get("13900000009").getAsString());
        click(bind, R.id.bundle_over);
        assertTrue(bind.isFinishing());
        // Nothing resumes the editor here when the bind screen finishes, so it is resumed by hand;
        // the new number must appear at that point.
        new Instrumentation().callActivityOnResume(edit);
        assertEquals("13900000009", text(edit, R.id.phone_number));
        edit.findViewById(R.id.head_right_img2).performClick();
        waitFor(edit::isFinishing);
        assertEquals("13900000009", account("1").get("account_mobile").getAsString());
    }

    private static Bitmap shown(Activity a) {
        // Throws ClassCastException if the avatar view holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.edit_heardimg)).getDrawable()).getBitmap();
    }

    /** Picks a picture as the camera and crop apps hand it back. */
    private static void pick(UserEdit edit, Bitmap picture) {
        edit.findViewById(R.id.edit_heardimg).performClick();
        // Item 0 of the avatar dialog must be the camera choice, as the action asserted next
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with a content Uri, and the editor then asks for a crop. The crop's
        // "data" extra carries the bitmap the editor shows and later uploads.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void changedAvatarIsUploadedThenShown() {
        login("13800000001", "123456");
        UserEdit edit = edit();
        // A solid red 150×150 picture lets its centre pixel (75, 75) identify it after the upload
        // and again after the download.
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        pick(edit, picture);
        assertEquals(150, shown(edit).getWidth());
        edit.findViewById(R.id.head_right_img2).performClick();
        waitFor(edit::isFinishing);

        String avatar = account("1").get("avatar").getAsString();
        // The stored avatar is backend.url plus a path, and that path is the key of the uploaded
        // bytes in backend.images.
        byte[] uploaded = backend.images.get(avatar.substring(backend.url.length()));
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getPixel(75, 75));
        tab(MainActivity.getInstance());
        assertEquals(avatar, GlobalConstants.headimgurl);
        // A reopened editor fetches the avatar over the network, so the loop waits until the
        // fetched 150-pixel bitmap replaces what it shows first.
        UserEdit again = edit();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Volley's ImageLoader batches its answers
            return shown(again).getWidth() == 150;
        });
        assertEquals(Color.RED, shown(again).getPixel(75, 75));
    }

    @Test
    public void idCardNumberOfTheWrongFormIsRefusedButAsPassportSaved() {
        login("13800000001", "123456");
        UserEdit edit = edit();
        type(edit, R.id.nickname_into, "大明");
        // Seven characters fail the editor's ID-card check, so the save is refused before anything
        // is sent, and nick_name keeps its old value.
        type(edit, R.id.id_number_into, "1234567");
        edit.findViewById(R.id.head_right_img2).performClick();
        // settle() rather than waitFor(isFinishing), because this save must not finish the editor.
        settle();
        assertEquals("您输入的身份证号不正确", toast());
        assertFalse(edit.isFinishing());
        assertEquals("小明", account("1").get("nick_name").getAsString());

        edit.findViewById(R.id.id_number).performClick();
        // The paper type is chosen in a popup window; id_text_save switches it to passport, and
        // the same number is then accepted and stored as paper_type "2".
        shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_text_save).performClick();
        assertEquals("护照", text(edit, R.id.id_number_text));
        edit.findViewById(R.id.head_right_img2).performClick();
        waitFor(edit::isFinishing);
        assertEquals("2", account("1").get("paper_type").getAsString());
        assertEquals("1234567", account("1").get("paper_id").getAsString());
    }

    private void saveFails(UserEdit edit) {
        edit.findViewById(R.id.head_right_img2).performClick();
        // The latest dialog must be the save's progress dialog; its closing marks the end of the
        // attempt, whatever the cause.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void refusedOrFailedSaveTakesItsProgressDown() throws Exception {
        login("13800000001", "123456");
        UserEdit edit = edit();
        // Stays expired to the end of the test; the first failure is a refusal by the backend, and
        // the record is checked unchanged.
        GlobalConstants.TOKEN = "expired";
        type(edit, R.id.nickname_into, "大明");
        saveFails(edit);
        assertEquals("小明", account("1").get("nick_name").getAsString());

        // With the backend stopped, the same save fails on the network instead.
        backend.stop();
        saveFails(edit);

        // A fresh backend on the same port, since CONFIG_URL still points there.
        backend = new backend.Backend(new java.net.URL(backend.url).getPort());
        pick(edit, Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888));
        // Now the save carries a new avatar and the token is still expired; the avatar upload
        // fails, its toast shows and the backend keeps no image.
        saveFails(edit);
        assertEquals("上传头像失败请重试!", toast());
        assertTrue(backend.images.isEmpty());
    }
}
