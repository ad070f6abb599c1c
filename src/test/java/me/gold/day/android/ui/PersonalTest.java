/*
 * Robolectric tests of the logged-in user's screens: the me tab's daily check-in; the personal
 * centre's beans, nickname, password, avatar and logout; applying to become a master through
 * PersonalCattleActivity; and following analysts. loginNewUser registers a fresh user through
 * AccountTest.register and logs in through LoginActivity, and most tests begin with it.
 * UserInfoDao is read afterwards to check what the screens stored. Some tests log in again midway,
 * so the order of logins inside a test decides whose data each screen shows. Dialogs are answered
 * through ShadowAlertDialog's latest dialog, and Screens.settle() is called before assertions that
 * read results of earlier actions.
 */
package me.gold.day.android.ui;

import static me.gold.day.android.ui.AccountTest.click;
import static me.gold.day.android.ui.AccountTest.follow;
import static me.gold.day.android.ui.AccountTest.open;
import static me.gold.day.android.ui.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.AnalystInfo;
import cn.calrenor.day.entity.trude.UserPopularity;
import cn.calrenor.day.model.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.gold.day.android.image.photochoice.PhotoSelectActivity;
import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.ui.fragment.FollowPositionFragment;
import me.gold.day.android.ui.fragment.FollowProfitFragment;

/** The me tab, personal center, becoming a master and following analysts, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Before
    public void startStandIns() {
        Screens.start();
    }

    /** A new user, logged in through LoginActivity. */
    static String loginNewUser() {
        // Registers with password secret1, then logs in with the returned phone. The phone is
        // returned so a test can later log back in as this user.
        String phone = AccountTest.register("secret1");
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.user_name, phone);
        type(login, R.id.password, "secret1");
        click(login, R.id.btn_login);
        return phone;
    }

    @Test
    public void theMeTabChecksInOnceADay() {
        loginNewUser();
        MainActivity main = open(MainActivity.class, new Intent());
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_ME);
        Screens.settle();
        TextView name = (TextView) main.findViewById(R.id.username);
        // The me tab must show the nickname stored in UserInfoDao. A first check-in must succeed
        // and relabel the button, and a second on the same day must be refused.
        assertEquals(new UserInfoDao(main).getUserInfo().getNickName(), name.getText().toString());

        click(main, R.id.btn_registration);
        assertEquals("签到成功！金豆+5", ShadowToast.getTextOfLatestToast());
        assertEquals("已签", ((Button) main.findViewById(R.id.btn_registration)).getText().toString());
        click(main, R.id.btn_registration);
        assertEquals("今日已签", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherAccountLoggedInMeanwhileCanCheckIn() {
        loginNewUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.tabHost.setCurrentTabByTag(MainActivity.TAB_ME);
        Screens.settle();
        click(main, R.id.btn_registration);
        // The first user checks in, then a second user logs in while the screen is paused. After
        // resume, the same button must accept a check-in for the new account rather than keep the
        // first user's checked-in state.
        controller.pause();
        loginNewUser();
        controller.resume();
        click(main, R.id.btn_registration);
        assertEquals("签到成功！金豆+5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePersonalCenterShowsTheBeansAndEditsTheNickname() {
        loginNewUser();
        PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent());
        // A newly registered user is expected to show 200 beans.
        assertEquals("200", ((TextView) center.findViewById(R.id.beans_summary_txt)).getText().toString());

        click(center, R.id.rel_person_nickname);
        PersonalInfoEditActivity edit = follow(center, PersonalInfoEditActivity.class);
        // An empty nickname must be rejected before the valid one is saved. The saved value is
        // checked in UserInfoDao, not on screen.
        type(edit, R.id.edit_nickname, "");
        click(edit, R.id.btn_submit);
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_nickname, "金银花");
        click(edit, R.id.btn_submit);
        assertEquals("金银花", new UserInfoDao(edit).getUserInfo().getNickName());
    }

    @Test
    public void thePasswordChangesTwiceAfterRegisteringAndChecksTheOldOne() {
        AccountTest.register("secret1");
        // The centre is opened right after register, with no LoginActivity step.
        PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent());
        click(center, R.id.rel_person_password);
        PersonalInfoEditActivity edit = follow(center, PersonalInfoEditActivity.class);
        // A wrong old password is tried first. Then two changes follow in a row, each on a freshly
        // opened edit screen, so the second change must accept the password the first one set.
        type(edit, R.id.edit_pwd_old, "secret9");
        type(edit, R.id.edit_pwd_new, "secret2");
        click(edit, R.id.btn_submit);
        assertEquals("密码错误！请重新填写.", ShadowToast.getTextOfLatestToast());
        for (String[] change : new String[][] {{"secret1", "secret2"}, {"secret2", "secret3"}}) {
            edit = open(PersonalInfoEditActivity.class, new Intent());
            type(edit, R.id.edit_pwd_old, change[0]);
            type(edit, R.id.edit_pwd_new, change[1]);
            click(edit, R.id.btn_submit);
            assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void becomingAMasterNeedsTheAccountPassword() {
        loginNewUser();
        PersonalCattleActivity cattle = open(PersonalCattleActivity.class, new Intent());
        type(cattle, R.id.edit_cattle_nickname, "白银大神");
        // A five-character password must fail the 6 to 16 length rule before the account password
        // secret1 is accepted.
        type(cattle, R.id.edit_cattle_pwd, "12345");
        click(cattle, R.id.btn_tobe_cattle);
        assertEquals("请填写6-16位长度密码！", ShadowToast.getTextOfLatestToast());
        type(cattle, R.id.edit_cattle_pwd, "secret1");
        click(cattle, R.id.btn_tobe_cattle);
        assertEquals("信息正在审核，若审核通过将收到确认短信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFollowShowsInMyFollowsAndTheAnalystsFollowersUntilCancelled() {
        loginNewUser();
        FollowDetailActivity detail = open(FollowDetailActivity.class, new Intent().putExtra("id", "9001"));
        // For analyst 9001 the profit fragment shows first and the position tab swaps in
        // FollowPositionFragment. Following must then relabel followButton.
        assertEquals("李明", detail.titleView.getText().toString());
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.follow_content) instanceof FollowProfitFragment);
        click(detail, R.id.product_tab_chicang);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.follow_content) instanceof FollowPositionFragment);

        click(detail, R.id.follow_tv);
        assertEquals("跟单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已跟单", detail.followButton.getText().toString());

        PersonalGendanActivity gendan = open(PersonalGendanActivity.class, new Intent());
        // PersonalGendanActivity must list exactly this one follow. Cancelling it through the
        // dialog's positive button and reopening the list must leave the list empty.
        assertEquals(1, gendan.adapter.getCount());
        AnalystInfo followed = gendan.adapter.getItem(0);
        assertEquals("李明", followed.getNickName());

        gendan.showCancelDialog(followed);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        PersonalGendanActivity after = open(PersonalGendanActivity.class, new Intent());
        assertEquals(0, after.adapter.getCount());
    }

    @Test
    public void followingACertifiedAnalystCostsBeans() {
        loginNewUser();
        FollowDetailActivity detail = open(FollowDetailActivity.class, new Intent().putExtra("id", "9002"));
        // Analyst 9002 is expected to charge beans, so the follow click must show the low-balance
        // dialog and leave the button label unchanged.
        click(detail, R.id.follow_tv);
        AlertDialog lowBalance = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(lowBalance.isShowing());
        assertEquals("跟单", detail.followButton.getText().toString());
    }

    @Test
    public void anAnalystSeesHisFollowersByDay() {
        // The analyst's phone is kept for logging back in. The user id read after the master
        // application is the one the second user then follows.
        String analyst = loginNewUser();
        PersonalCattleActivity cattle = open(PersonalCattleActivity.class, new Intent());
        type(cattle, R.id.edit_cattle_nickname, "白银大神");
        type(cattle, R.id.edit_cattle_pwd, "secret1");
        click(cattle, R.id.btn_tobe_cattle);
        String analystId = new UserInfoDao(cattle).getUserInfo().getUserId();

        loginNewUser();
        FollowDetailActivity detail = open(FollowDetailActivity.class, new Intent().putExtra("id", analystId));
        click(detail, R.id.follow_tv);

        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.user_name, analyst);
        type(login, R.id.password, "secret1");
        click(login, R.id.btn_login);
        PersonalPopularityActivity popularity = open(PersonalPopularityActivity.class, new Intent());
        ListView list = ((PullToRefreshListView) popularity.findViewById(R.id.list_view)).getRefreshableView();
        // Header and footer views are subtracted to count data rows. The first data row sits at
        // the header count, and its count must be the single follow made above.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(1, ((UserPopularity) list.getItemAtPosition(list.getHeaderViewsCount())).getCountNum());
    }
    @Test
    public void thePersonalCenterUploadsAPickedAndCroppedAvatarAndLogsOut() throws Exception {
        // Marks external storage as mounted before the avatar flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginNewUser();
        PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent());
        click(center, R.id.rel_person_head);
        ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // An 8x8 PNG written to the cache is returned as the picked photo through the takePhoto
        // extra.
        File photo = new File(center.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(center).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("takePhoto", photo.getAbsolutePath()));

        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The screen must next start a crop intent. Its EXTRA_OUTPUT Uri names the file the crop
        // should produce, so the test copies the photo there before returning RESULT_OK.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        java.nio.file.Files.copy(photo.toPath(), cropped.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The dialog shown after cropping is confirmed, and settle runs before the upload-success
        // toast is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("修改头像成功！", ShadowToast.getTextOfLatestToast());

        click(center, R.id.btn_logout);
        // Logout also asks for confirmation. Afterwards no user info may remain in UserInfoDao,
        // and the centre must be finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertFalse(new UserInfoDao(center).hasUserInfo());
        assertTrue(center.isFinishing());
    }
}
