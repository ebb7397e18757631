/*
 * Exercises the Mine tab under Robolectric against the stub server: the wallet summary, profile
 * fields and avatar, password change and its checks, settings, account safety and the
 * customer-service dialer. Tests either go through the full home flow or log in and launch one
 * screen directly. They type into fields, tap the toolbar button, then check the resulting toast
 * and the stub's stored user, read under a lock on StubServer.class. Child edit screens return to
 * the profile through back(): it waits for the child to finish, pauses the profile, delivers the
 * result and resumes it, and profile text is read only after that cycle.
 */
package com.galnovik.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.home.SplashActivity;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.galnovik.patient.ui.activity.personal.AreaCityActivity;
import com.galnovik.patient.ui.activity.personal.AreaProActivity;
import com.galnovik.patient.ui.activity.personal.ModifyAgeActivity;
import com.galnovik.patient.ui.activity.personal.ModifyCulturalActivity;
import com.galnovik.patient.ui.activity.personal.ModifyCuteActivity;
import com.galnovik.patient.ui.activity.personal.ModifyJobActivity;
import com.galnovik.patient.ui.activity.personal.ModifyMedicineActivity;
import com.galnovik.patient.ui.activity.personal.ModifyNameActivity;
import com.galnovik.patient.ui.activity.personal.ModifyPastActivity;
import com.galnovik.patient.ui.activity.personal.ModifyPwdActivity;
import com.galnovik.patient.ui.activity.personal.ModifySexActivity;
import com.galnovik.patient.ui.activity.personal.PersonalActivity;
import com.galnovik.patient.ui.activity.seeting.AccountSafeActivity;
import com.galnovik.patient.ui.activity.seeting.ModifPhoneActivity;
import com.galnovik.patient.ui.activity.seeting.SetPwdActivity;
import com.galnovik.patient.ui.activity.setup.AboutActivity;
import com.galnovik.patient.ui.activity.setup.SetUpActivity;
import com.galnovik.patient.ui.activity.setup.SingleWebActivity;
import com.galnovik.patient.ui.activity.setup.SuggestionActivity;
import com.galnovik.patient.ui.img.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import stubserver.Store;
import stubserver.StubServer;

/** The Mine tab: summary, profile and its fields, password, settings, account safety, customer service. */
public class MineTest extends AppTestBase {

    /** Logged in, through SplashActivity to HomeActivity, then the Mine tab. */
    private static HomeActivity mineTab() {
        HomeActivity home = startAtHome().get();
        click(home, R.id.tv_home_tab_mine);
        return home;
    }

    /**
     * Waits for the seed name 赵小明, so later reads see loaded data. The controller is returned so
     * back() can pause and resume the profile.
     */
    private static ActivityController<PersonalActivity> profile() {
        click(mineTab(), R.id.rl_frmine_userinfo);
        ActivityController<PersonalActivity> personal = open(PersonalActivity.class);
        waitFor("profile", () -> text(personal.get(), R.id.tv_name).equals("赵小明"));
        return personal;
    }

    private static SetUpActivity settings(HomeActivity home) {
        click(home, R.id.rl_frmine_seeting);
        return open(SetUpActivity.class).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and resume the screen
     * to make it reload.
     */
    private static ActivityController<AccountSafeActivity> accountSafety(HomeActivity home) {
        click(settings(home), R.id.rl_account_security);
        return open(AccountSafeActivity.class);
    }

    /** Waits for the next screen the app starts (asserted to be of the given class) and shows it. */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // Waits until the app has started an activity, then nextController asserts its class and
        // brings it up.
        waitFor(cls.getSimpleName(), () -> peekNext() != null);
        return nextController(cls);
    }

    /** Once the child screen has finished, hands its result to the screen under it and resumes that one. */
    private static void back(ActivityController<?> parent, Activity child) {
        waitFor(child.getClass().getSimpleName() + " closed", child::isFinishing);
        // Pausing before giveResult and resuming after follows Android's order, in which
        // onActivityResult arrives before onResume, so refresh code in onResume sees the returned
        // result.
        parent.pause();
        giveResult(parent.get(), child);
        parent.resume();
    }

    /** Opens a row's edit screen from the profile. */
    private static <T extends Activity> T edit(ActivityController<PersonalActivity> personal, int row, Class<T> cls) {
        click(personal.get(), row);
        return open(cls).get();
    }

    /** Picks a list row on a choice screen, taps 完成 and comes back to the profile. */
    private static void choose(ActivityController<PersonalActivity> personal, int row, Class<? extends Activity> cls,
                               int position) {
        // The row position is a list index. For example, position 3 on the education screen ends
        // up stored as culture "3".
        Activity screen = edit(personal, row, cls);
        clickRow(screen, position);
        click(screen, R.id.tv_tool_right);
        back(personal, screen);
    }

    /** Types a value on a row's text screen, taps 完成 and comes back to the profile. */
    private static void enter(ActivityController<PersonalActivity> personal, int row, Class<? extends Activity> cls,
                              String value) {
        Activity screen = edit(personal, row, cls);
        type(screen, R.id.et_name, value);
        click(screen, R.id.tv_tool_right);
        back(personal, screen);
    }

    private static void pickDate(Activity activity, int row, int year, int month, int day) {
        click(activity, row);
        // The row tap opens a DatePickerDialog. Its months are zero-based, so month - 1 turns 6
        // into 5 for June.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        confirm();
    }

    private static void clickRow(Activity activity, int position) {
        // performClick returns true only when the row has a click listener, so a row that does
        // nothing fails here.
        assertTrue(row(activity.findViewById(R.id.recyclerView), position).performClick());
        // Idles the main looper so the click's posted work runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After the stored money is changed to 350, switching to the home tab and back must reload the
     * wallet, which shows two decimals: "350.00".
     */
    @Test
    public void summaryRefreshedOnEachShow() {
        HomeActivity home = mineTab();
        waitFor("summary", () -> text(home, R.id.tv_frmine_mywallet).equals("200.00"));
        assertEquals("赵小明", text(home, R.id.tv_frmine_username));
        synchronized (StubServer.class) {
            user().money = new BigDecimal("350");
        }
        click(home, R.id.tv_home_tab_home);
        click(home, R.id.tv_home_tab_mine);
        waitFor("refreshed summary", () -> text(home, R.id.tv_frmine_mywallet).equals("350.00"));
    }

    @Test
    public void profileAndAvatar() throws Exception {
        // Stored residence is a pair of codes, and the profile shows them as province and city
        // names joined by a comma.
        synchronized (StubServer.class) {
            user().residence = "440000,440300";
        }
        ActivityController<PersonalActivity> personal = profile();
        PersonalActivity p = personal.get();
        assertEquals("广东省,深圳市", text(p, R.id.tv_city));
        assertEquals("高中", text(p, R.id.tv_education));
        assertEquals("丙肝", text(p, R.id.tv_medicalhistory));
        assertEquals("2022-05-10", text(p, R.id.tv_diagnose_time));

        // Puts one picture on the device so the picker grid has an item at position 0.
        devicePictures(1);
        click(p, R.id.rl_head);
        MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class).get();
        find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        back(personal, picker);
        waitFor("avatar saved", () -> "上传成功！".equals(toast()));
        synchronized (StubServer.class) {
            // The avatar is stored as an uploads/ path that must also exist in the stub's files.
            assertTrue(user().image.startsWith("uploads/"));
            assertTrue(StubServer.store().files.containsKey(user().image));
        }
    }

    /**
     * Changes every profile field through its own screen. The final check joins the stored fields
     * with "|", so a single mismatch shows all of them at once.
     */
    @Test
    public void editEachField() {
        ActivityController<PersonalActivity> personal = profile();
        PersonalActivity p = personal.get();
        enter(personal, R.id.rl_user, ModifyNameActivity.class, "孙立");
        waitFor("name", () -> text(p, R.id.tv_name).equals("孙立"));
        Activity sex = edit(personal, R.id.rl_sex, ModifySexActivity.class);
        click(sex, R.id.rl_female);
        click(sex, R.id.tv_tool_right);
        back(personal, sex);
        waitFor("sex", () -> text(p, R.id.tv_sex).equals("女"));
        enter(personal, R.id.rl_occupation, ModifyJobActivity.class, "工程师");
        waitFor("occupation", () -> text(p, R.id.tv_occupation).equals("工程师"));

        AreaProActivity province = edit(personal, R.id.rl_city, AreaProActivity.class);
        // Province row 2 then city row 1 gives 广东省,深圳市. The city screen finishes itself on the
        // pick, and its result goes to the province screen before that screen returns to the
        // profile.
        clickRow(province, 2);
        AreaCityActivity city = open(AreaCityActivity.class).get();
        clickRow(city, 1);
        waitFor("city chosen", city::isFinishing);
        giveResult(province, city);
        back(personal, province);
        waitFor("residence", () -> text(p, R.id.tv_city).equals("广东省,深圳市"));

        // Rows 3, 1, 7 and 3 are stored as the same indices (culture, allergy, history, treat) and
        // shown as 大学, 无, 无 and 商业保险.
        choose(personal, R.id.rl_education, ModifyCulturalActivity.class, 3);
        choose(personal, R.id.rl_allergy, ModifyMedicineActivity.class, 1);
        choose(personal, R.id.rl_medicalhistory, ModifyPastActivity.class, 7);
        choose(personal, R.id.rl_money, ModifyCuteActivity.class, 3);
        waitFor("choices", () -> text(p, R.id.tv_education).equals("大学") && text(p, R.id.tv_allergy).equals("无")
                && text(p, R.id.tv_medicalhistory).equals("无") && text(p, R.id.tv_money).equals("商业保险"));

        pickDate(p, R.id.rl_age, 1985, 6, 15);
        waitFor("birthday", () -> text(p, R.id.tv_age).equals("1985-06-15"));
        pickDate(p, R.id.rl_diagnose_time, 2023, 2, 1);
        waitFor("diagnosis date", () -> text(p, R.id.tv_diagnose_time).equals("2023-02-01"));
        pickDate(p, R.id.rl_medical_record_time, 2023, 2, 3);
        waitFor("first visit", () -> text(p, R.id.tv_medical_record_time).equals("2023-02-03"));
        synchronized (StubServer.class) {
            Store.User u = user();
            // Choosing 女 stores sex as 1, and each date is stored in the same yyyy-MM-dd form
            // shown on screen.
            assertEquals("孙立|1|工程师|440000,440300|3|1|7|3|1985-06-15|2023-02-01|2023-02-03",
                    String.join("|", u.realname, String.valueOf(u.sex), u.occupation, u.residence, u.culture,
                            u.allergy, u.history, u.treat, u.birthday, u.diagnose_time, u.medical_record_time));
        }
    }

    /** A province without cities is saved alone; a choice screen left as it opened keeps the stored index, or none. */
    @Test
    public void profileChoiceBranches() {
        synchronized (StubServer.class) {
            // "-1" marks an allergy that was never chosen.
            user().allergy = "-1";
        }
        ActivityController<PersonalActivity> personal = profile();
        AreaProActivity province = edit(personal, R.id.rl_city, AreaProActivity.class);
        // Row 0 opens no city list. The province screen closes by itself, and only its code is
        // stored, as checked at the end.
        clickRow(province, 0);
        back(personal, province);
        waitFor("residence", () -> text(personal.get(), R.id.tv_city).equals("北京市"));

        Activity past = edit(personal, R.id.rl_medicalhistory, ModifyPastActivity.class);
        // Submitting the past-history screen untouched keeps the stored index 1 (丙肝) and still
        // reports 提交成功.
        click(past, R.id.tv_tool_right);
        back(personal, past);
        waitFor("past history", () -> "提交成功".equals(toast()));
        assertEquals("丙肝", text(personal.get(), R.id.tv_medicalhistory));
        // a choice never set (-1) and left as it opened stays unset
        Activity allergy = edit(personal, R.id.rl_allergy, ModifyMedicineActivity.class);
        click(allergy, R.id.tv_tool_right);
        back(personal, allergy);
        assertEquals("暂无", text(personal.get(), R.id.tv_allergy));
        synchronized (StubServer.class) {
            // Residence holds the province code alone, and history is still the index it opened
            // with.
            assertEquals("110000/1", user().residence + "/" + user().history);
        }
    }

    /**
     * Whitespace-only input counts as empty on both screens. Each shows its own prompt and stays
     * open, and the stored name and occupation keep their seed values.
     */
    @Test
    public void emptyNameOrOccupationRefused() {
        login(MOBILE, PASSWORD);
        for (Class<? extends Activity> cls : new Class[]{ModifyNameActivity.class, ModifyJobActivity.class}) {
            // Launched directly with a "name" extra to prefill the field, bypassing the profile.
            Activity screen = launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("name", "x"));
            type(screen, R.id.et_name, "  ");
            click(screen, R.id.tv_tool_right);
            settle();
            assertEquals(cls == ModifyNameActivity.class ? "请输入您要修改的姓名" : "请输入您要修改的职业", toast());
            assertFalse(screen.isFinishing());
        }
        synchronized (StubServer.class) {
            assertEquals("赵小明/教师", user().realname + "/" + user().occupation);
        }
    }

    @Test
    public void modifyAgeFromItsIntent() {
        login(MOBILE, PASSWORD);
        // The "name" extra prefills the field. After a save, the screen's result intent returns
        // the new value under the same key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyAgeActivity.class).putExtra("name", "34");
        ModifyAgeActivity age = launch(ModifyAgeActivity.class, intent);
        assertEquals("34", text(age, R.id.et_name));
        type(age, R.id.et_name, " ");
        click(age, R.id.tv_tool_right);
        assertEquals("请输入您要修改的年龄", toast());
        type(age, R.id.et_name, "41");
        click(age, R.id.tv_tool_right);
        waitFor("age saved", age::isFinishing);
        assertEquals("41", shadowOf(age).getResultIntent().getStringExtra("name"));
        synchronized (StubServer.class) {
            assertEquals("41", user().age);
        }
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        // After 654321 is saved, the app logs out to the login flow. Logging in with the new
        // password must work, and no request URL may carry a password.
        PersonalActivity p = profile().get();
        // The row opens only once New/is_set_password has answered "set".
        settle();
        click(p, R.id.rl_modify_pwd);
        ModifyPwdActivity pwd = next(ModifyPwdActivity.class);
        type(pwd, R.id.et_old_pwd, PASSWORD);
        type(pwd, R.id.et_new_pwd, "654321");
        type(pwd, R.id.et_confirm_pwd, "654321");
        click(pwd, R.id.tv_tool_right);
        // The login flow starting is the sign that the change went through.
        open(LoginFlowActivity.class);
        assertEquals("密码修改成功", toast());
        assertFalse(UserUtils.isLogin());
        assertEquals(MOBILE, login(MOBILE, "654321").getMobile());
        assertNoPasswordInUrls();
    }

    @Test
    public void passwordChecks() {
        login(MOBILE, PASSWORD);
        ModifyPwdActivity pwd = launch(ModifyPwdActivity.class);
        // Each row is old password, new password, confirmation and expected toast. 5 and 17
        // characters fall outside 6~16, and the last row uses a wrong old password.
        String[][] cases = {
                {"", "654321", "654321", "请输入旧密码"},
                {PASSWORD, "", "654321", "请输入新密码"},
                {PASSWORD, "654321", "", "请输入确认密码"},
                {PASSWORD, "12345", "12345", "密码长度6~16位"},
                {PASSWORD, "12345678901234567", "12345678901234567", "密码长度6~16位"},
                {PASSWORD, "654321", "654322", "新密码和确认密码不一致"},
                {"111111", "654321", "654321", "原密码错误"}};
        for (String[] c : cases) {
            type(pwd, R.id.et_old_pwd, c[0]);
            type(pwd, R.id.et_new_pwd, c[1]);
            type(pwd, R.id.et_confirm_pwd, c[2]);
            click(pwd, R.id.tv_tool_right);
            // Waits rather than asserting at once, because some refusals arrive asynchronously.
            waitFor(c[3], () -> c[3].equals(toast()));
        }
        synchronized (StubServer.class) {
            // None of the cases changed the stored password.
            assertEquals(PASSWORD, user().password);
        }
    }

    @Test
    public void settings() throws Exception {
        HomeActivity home = mineTab();
        // Writes 4096 bytes into the cache directory, so the cache size shown is not 0B before the
        // cleanup.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SetUpActivity setup = settings(home);
        assertFalse(text(setup, R.id.cacheNumber).equals("0B"));
        click(setup, R.id.rl_cleanup);
        assertEquals("清除缓存成功", toast());
        assertEquals("0B", text(setup, R.id.cacheNumber));
        assertFalse(cached.exists());

        click(setup, R.id.rl_suggest);
        SuggestionActivity suggestion = open(SuggestionActivity.class).get();
        click(suggestion, R.id.btn_submit);
        assertEquals("请输入您要反馈的内容", toast());
        type(suggestion, R.id.et_text, "希望增加用药提醒");
        click(suggestion, R.id.btn_submit);
        waitFor("feedback sent", suggestion::isFinishing);
        assertEquals("提交成功", toast());
        synchronized (StubServer.class) {
            // The newest feedback entry holds the user id, the name and the text, in that order.
            String[] feedback = StubServer.store().feedbacks.get(StubServer.store().feedbacks.size() - 1);
            assertEquals("1/赵小明/希望增加用药提醒", feedback[0] + "/" + feedback[1] + "/" + feedback[2]);
        }

        click(setup, R.id.rl_agreement);
        assertEquals("服务协议", text(open(SingleWebActivity.class).get(), R.id.tv_title));
        click(setup, R.id.rl_about);
        assertTrue(text(open(AboutActivity.class).get(), R.id.tv_about_version).startsWith("版本 "));

        // Quitting needs a confirmation, then lands on the login flow with the session cleared.
        click(setup, R.id.tv_quit);
        confirm();
        open(LoginFlowActivity.class);
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void changePhoneWithSmsCode() {
        AccountSafeActivity safe = accountSafety(mineTab()).get();
        click(safe, R.id.rl_account_safe_modifphone);
        ModifPhoneActivity phone = open(ModifPhoneActivity.class).get();
        type(phone, R.id.et_phone, "13900000009");
        click(phone, R.id.tv_yanzhen);
        waitFor("code sent", () -> "发送成功".equals(toast()));
        // Types back the code the stub last generated, so the change passes the server's code
        // check.
        type(phone, R.id.et_code_pwd, StubServer.lastSmsCode());
        click(phone, R.id.btnnext);
        waitFor("phone changed", phone::isFinishing);
        assertEquals("手机号修改成功", toast());
        synchronized (StubServer.class) {
            assertEquals("13900000009", user().mobile);
        }
    }

    @Test
    public void phoneChecks() {
        login(MOBILE, PASSWORD);
        ModifPhoneActivity phone = launch(ModifPhoneActivity.class);
        click(phone, R.id.tv_yanzhen);
        assertEquals("请输入手机号", toast());
        type(phone, R.id.et_phone, "1390000000");
        click(phone, R.id.tv_yanzhen);
        assertEquals("请输入正确手机号", toast());
        click(phone, R.id.btnnext);
        assertEquals("请输入验证码", toast());
        type(phone, R.id.et_code_pwd, "123456");
        click(phone, R.id.btnnext);
        assertEquals("请输入正确手机号", toast());
        type(phone, R.id.et_phone, "13900000009");
        click(phone, R.id.btnnext);
        waitFor("wrong code refused", () -> "验证码错误或已失效".equals(toast()));
        assertFalse(phone.isFinishing());
        synchronized (StubServer.class) {
            assertEquals(MOBILE, user().mobile);
        }
    }

    @Test
    public void setPasswordOnlyWhenNoneIsSet() {
        // With a password set, the row only toasts and starts nothing. After the stored password
        // is emptied, pause().resume() makes the screen reload its state.
        ActivityController<AccountSafeActivity> safe = accountSafety(mineTab());
        AccountSafeActivity a = safe.get();
        waitFor("password set", () -> text(a, R.id.tv_account_safe_setpwd).equals("已设置"));
        click(a, R.id.rl_account_safe_setpwd);
        assertEquals("当前账号已设置密码", toast());
        assertNull(nextIntent());

        synchronized (StubServer.class) {
            user().password = "";
        }
        safe.pause().resume();
        waitFor("no password", () -> text(a, R.id.tv_account_safe_setpwd).equals("去设置"));
        click(a, R.id.rl_account_safe_setpwd);
        SetPwdActivity set = open(SetPwdActivity.class).get();
        click(set, R.id.tv_aclogin_setpwd_steps_confirm);
        assertEquals("请输入密码", toast());
        // Five characters are refused, and the six-character password below is accepted and
        // stored.
        type(set, R.id.et_aclogin_setpwd_steps_inputpsd, "12345");
        click(set, R.id.tv_aclogin_setpwd_steps_confirm);
        assertEquals("密码不少于6位数", toast());
        type(set, R.id.et_aclogin_setpwd_steps_inputpsd, "abc123");
        click(set, R.id.tv_aclogin_setpwd_steps_confirm);
        waitFor("password saved", set::isFinishing);
        assertEquals("密码设置成功", toast());
        synchronized (StubServer.class) {
            assertEquals("abc123", user().password);
        }
    }

    @Test
    public void weChatUnbindThenBindNeedsWeChat() {
        synchronized (StubServer.class) {
            user().openid = "wx-openid-1";
            user().nickname = "小明";
        }
        HomeActivity home = mineTab();
        // Lets the Mine tab finish loading its summary before settings are opened.
        waitFor("summary", () -> text(home, R.id.tv_frmine_mywallet).equals("200.00"));
        AccountSafeActivity safe = accountSafety(home).get();
        assertEquals("微信解绑", text(safe, R.id.tv_account_safe_bindwechat));
        assertEquals("小明", text(safe, R.id.tv_account_safe_bindwechat_wxname));
        click(safe, R.id.rl_account_safe_bindwechat);
        confirm();
        waitFor("unbound", () -> text(safe, R.id.tv_account_safe_bindwechat).equals("微信绑定"));
        synchronized (StubServer.class) {
            assertEquals("", user().openid);
        }
        click(safe, R.id.rl_account_safe_bindwechat);
        assertEquals("请安装微信后继续操作", toast());
    }

    @Test
    public void cancelAccount() {
        AccountSafeActivity safe = accountSafety(mineTab()).get();
        click(safe, R.id.rl_account_safe_logout);
        confirm();
        open(LoginFlowActivity.class);
        assertFalse(UserUtils.isLogin());
        AssertionError refused = assertThrows(AssertionError.class, () -> login(MOBILE, PASSWORD));
        assertEquals("该手机号未注册", refused.getMessage());
    }

    @Test
    public void customerServiceOpensDialer() {
        HomeActivity home = mineTab();
        click(home, R.id.rl_frmine_custom_service);
        confirm();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55550123", dial.getDataString());
    }
}
