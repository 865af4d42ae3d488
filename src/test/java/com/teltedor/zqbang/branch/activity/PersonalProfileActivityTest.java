/*
 * Tests the personal profile screen; open builds it and waits until the company name is filled,
 * which marks the profile as loaded. A designer sees their own data, can open a card preview, and
 * cannot save with an empty field. A new user must add a portrait before saving; the name and
 * cover are then stored in preferences and shown on reopening. A picked picture with no file path
 * uploads nothing and leaves the stored cover as it was.
 */
package com.teltedor.zqbang.branch.activity;

import static com.teltedor.zqbang.branch.activity.CompanyCertificationActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.teltedor.zqbang.R;
import com.teltedor.zqbang.TestApp;
import com.teltedor.zqbang.util.ZqbPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalProfileActivityTest {

    private static PersonalProfileActivity open() {
        PersonalProfileActivity a = Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
        TestApp.await(() -> !text(a, R.id.personal_profile_tv_company_name).isEmpty());
        return a;
    }

    @Test
    public void designerSeesTheirCardPreviewsItAndCannotSaveAnEmptyField() throws Exception {
        TestApp.loggedIn("13800000003");
        PersonalProfileActivity a = open();
        assertEquals("王设计", text(a, R.id.personal_profile_et_personal_name));
        assertEquals("13800000003", text(a, R.id.personal_profile_et_phone));
        assertEquals("示例装饰工程有限公司", text(a, R.id.personal_profile_tv_company_name));
        a.findViewById(R.id.personal_profile_tv_preview_page).performClick();
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        // The message argument prints the actual url when the prefix does not match.
        assertTrue(url, url.startsWith("http://biz.company.example/bcard/#/designerDetail?cId=1&id="));
        // Clearing the years field alone triggers the incomplete-info toast.
        type(a, R.id.personal_profile_et_years, "");
        tap(a, "保存");
        assertEquals("信息填写不完善", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserFillsInTheProfileUploadsAPortraitAndSaves() throws Exception {
        newCompany("13911110003");
        PersonalProfileActivity a = open();
        type(a, R.id.personal_profile_et_personal_name, "钱总");
        type(a, R.id.personal_profile_et_company_position, "总经理");
        type(a, R.id.personal_profile_et_years, "10年");
        type(a, R.id.personal_profile_et_personal_introduction, "从业十年");
        a.findViewById(R.id.personal_profile_tv_gender).performClick();
        // choose(1) picks the second gender option, which reads back later as the female label.
        choose(1);
        pickList(a, R.id.personal_profile_tv_decoration_style, "中式", "日式");
        tap(a, "保存");
        // Saving before a portrait has been chosen is refused.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        pickPhoto(a, a.findViewById(R.id.personal_profile_ll_personal_portrait));
        tap(a, "保存");
        TestApp.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save writes the name and the cover into preferences.
        assertEquals("钱总", ZqbPreferences.getString(a, "name", ""));
        assertTrue(ZqbPreferences.getString(a, "cover", "").contains("/files/"));

        PersonalProfileActivity again = open();
        assertEquals("钱总", text(again, R.id.personal_profile_et_personal_name));
        assertEquals("女", text(again, R.id.personal_profile_tv_gender));
        assertEquals("中式,日式", text(again, R.id.personal_profile_tv_decoration_style));
        again.findViewById(R.id.personal_profile_tv_preview_page).performClick();
        // A user who is not a designer gets a toast instead of a preview.
        assertEquals("您不是设计师", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureWithoutAFilePathUploadsNothingAndSavingKeepsTheStoredPortrait() throws Exception {
        TestApp.loggedIn("13800000003");
        String cover = ZqbPreferences.getString(RuntimeEnvironment.getApplication(), "cover", "");
        PersonalProfileActivity a = open();
        // Opens the portrait dialog and takes the gallery option, whose intent is answered below.
        a.findViewById(R.id.personal_profile_ll_personal_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_pop_dialog_bt_photo).performClick();
        // Clears earlier toasts, so the await sees only the toast from this save.
        ShadowToast.reset();
        // a gallery app that shares its picture by a content address with no file behind it
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.example/picture/1")));
        // Saving succeeds without a new upload.
        tap(a, "保存");
        TestApp.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored cover must already be a server path, so the equality below shows it was kept
        // and not replaced.
        assertTrue(cover, cover.contains("/files/"));
        assertEquals(cover, ZqbPreferences.getString(a, "cover", ""));
    }
}
