/*
 * Drives the account screens under Robolectric against StubServer, through the helpers of
 * AppTestBase: splash and guide, the phone step that picks password or code login, SMS
 * registration, setting and resetting passwords, real name, session refresh, forced re-login and
 * the agreement page. Each test types into views and clicks, then waits on a toast, the next
 * started activity or the login flow's current ViewPager page, and checks the server's store and
 * UserUtils. The tests read or change the store only while holding the StubServer class lock.
 * startLoggedIn holds that lock while the splash launches, so home opens before the session
 * refresh is answered.
 */
package com.galnovik.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.commonutils.SPUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.ui.activity.forget.HomeForgetActivity;
import com.galnovik.patient.ui.activity.forget.HomeForgetTwoiActivity;
import com.galnovik.patient.ui.activity.home.GuideActivity;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.home.SplashActivity;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.galnovik.patient.ui.activity.mine.MyFollowActivity;
import com.galnovik.patient.ui.activity.realname.RealNameActivity;
import com.galnovik.patient.ui.activity.setup.SingleWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.Period;

import stubserver.Store;
import stubserver.StubServer;

/** Account jobs from the start: intro, phone step, code and password login, passwords, real name, sessions. */
public class AccountsTest extends AppTestBase {
    /**
     * The number newUser gives its users; with no user behind it, the phone step leads to the code
     * step and a code login registers it.
     */
    private static final String NEW_MOBILE = "13900000009";

    /** First run: Splash -> guide; its open button shows on the last page and leads to login. */
    @Test
    public void firstRunIntroLeadsToLogin() {
        launch(SplashActivity.class);
        GuideActivity guide = next(GuideActivity.class);
        View open = guide.findViewById(R.id.iv_ac_guide_open);
        ViewPager pager = guide.findViewById(R.id.ac_guide_vp);
        // The open button stays hidden until the pager reaches its last page, count - 1.
        assertEquals(View.INVISIBLE, open.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, open.getVisibility());
        click(guide, R.id.iv_ac_guide_open);
        next(LoginFlowActivity.class);
        // Opening login also finishes the guide.
        assertTrue(guide.isFinishing());
        // The next start skips the guide.
        launch(SplashActivity.class);
        next(LoginFlowActivity.class);
    }

    /** Next needs 11 digits and the ticked agreement; a set password leads to the password step, else the code step. */
    @Test
    public void phoneStepChoosesPasswordOrCodeStep() {
        LoginFlowActivity login = startAtLogin();
        // Ten digits, one short of 11: Next does nothing, so after settle the phone step is still
        // the current page.
        type(login, R.id.et_aclogin_friststeps_phone, "1380000000");
        ((CheckBox) login.findViewById(R.id.ckb_agreement)).setChecked(true);
        click(login, R.id.tv_aclogin_friststeps_next);
        settle();
        assertNotNull(onStep(login, R.id.et_aclogin_friststeps_phone));

        type(login, R.id.et_aclogin_friststeps_phone, MOBILE);
        ((CheckBox) login.findViewById(R.id.ckb_agreement)).setChecked(false);
        // With 11 digits but the box unticked, the refusal is only a toast and the step does not
        // change.
        click(login, R.id.tv_aclogin_friststeps_next);
        assertEquals("请阅读并勾选《隐私协议》", toast());
        settle();
        assertNotNull(onStep(login, R.id.et_aclogin_friststeps_phone));

        ((CheckBox) login.findViewById(R.id.ckb_agreement)).setChecked(true);
        click(login, R.id.tv_aclogin_friststeps_next);
        // MOBILE is the seed user, who has a password, so the flow moves to the password step.
        waitFor("password step", () -> onStep(login, R.id.et_aclogin_psdlogin_steps_inputpsd) != null);
        // Passing the phone step with the box ticked stores the agreement under the AGREEMENT key.
        assertTrue(SPUtils.getBoolean(login, "AGREEMENT"));

        // Back returns to the phone step with the box still ticked, so NEW_MOBILE goes through
        // without ticking again.
        click(login, R.id.iv_login_psdlogin_steps_back);
        type(login, R.id.et_aclogin_friststeps_phone, NEW_MOBILE);
        click(login, R.id.tv_aclogin_friststeps_next);
        waitFor("code step", () -> onStep(login, R.id.civ_login_codesteps_code) != null);
        // The masked number keeps the first three and last four digits of 13900000009, grouped
        // 3-4-4 after +86.
        assertEquals("+86 139 **** 0009", text(login, R.id.tv_login_codesteps_phonenumber));
        // The code step sends a code on entry.
        waitFor("sms", () -> StubServer.smsOutbox().size() == 1);
    }

    /** A new number registers with its SMS code; a wrong code is refused; the new user goes on to real name. */
    @Test
    public void registerWithSmsCode() {
        LoginFlowActivity login = startAtLogin();
        View step = enterPhone(login, NEW_MOBILE, R.id.civ_login_codesteps_code);
        TextView loginButton = step.findViewById(R.id.tv_login_codesteps_loginregiest);
        // A code was sent on entry; the resend control counts down and sends nothing meanwhile.
        waitFor("countdown", () -> "60s".equals(text(login, R.id.gytv_login_codesteps_getcode)));
        // A tap during the countdown must not send; the outbox check after login still finds a
        // single code.
        click(login, R.id.gytv_login_codesteps_getcode);
        // Five digits leave the login button unselected, that is, not ready.
        typeCode(step, "12345");
        assertFalse(loginButton.isSelected());
        // A six-digit code that surely differs from the one sent: 000000, or 111111 if 000000 was
        // the code sent.
        typeCode(step, "000000".equals(StubServer.lastSmsCode()) ? "111111" : "000000");
        click(login, R.id.tv_login_codesteps_loginregiest);
        waitFor("wrong code refused", () -> "验证码错误或已失效".equals(toast()));

        typeCode(step, StubServer.lastSmsCode());
        click(login, R.id.tv_login_codesteps_loginregiest);
        // A new user has no ID card yet, so a successful login opens real name rather than home.
        RealNameActivity realName = awaitNext(RealNameActivity.class);
        assertEquals("登录成功", toast());
        assertEquals(1, StubServer.smsOutbox().size());
        Store.User user = StubServer.store().userByMobile(NEW_MOBILE);
        assertNotNull(user);
        // The saved session's uid and token must be those of the new row in the store.
        assertEquals(user.uid, UserUtils.getUserUid());
        assertEquals(user.token, UserUtils.getUserToken());

        // The real-name step's ID card gives the age the Mine tab shows.
        type(realName, R.id.et_aclogin_friststeps_name, "孙小美");
        type(realName, R.id.et_aclogin_friststeps_idcard, "11010119950101222X");
        click(realName, R.id.tv_aclogin_friststeps_next);
        HomeActivity home = awaitNext(HomeActivity.class);
        click(home, R.id.tv_home_tab_mine);
        // The expected age counts whole years from the birth date written into the ID card number
        // to today, computed at run time so it stays correct as years pass.
        String age = Period.between(LocalDate.of(1995, 1, 1), LocalDate.now()).getYears() + "岁";
        waitFor("age", () -> text(home, R.id.tv_frmine_userage).equals(age));
    }

    /** After a code login of a user with no password (login > 2) the set-password step follows. */
    @Test
    public void setPasswordAfterCodeLogin() {
        // An empty password and a login count of 2 are what bring up the set-password step after
        // the code login.
        Store.User user = newUser("", "钱多多", "110101198001011111", 2);
        LoginFlowActivity login = startAtLogin();
        View step = enterPhone(login, NEW_MOBILE, R.id.civ_login_codesteps_code);
        // Waits for the code sent when the step opened; lastSmsCode stays null until it arrives.
        waitFor("sms", () -> StubServer.lastSmsCode() != null);
        typeCode(step, StubServer.lastSmsCode());
        click(login, R.id.tv_login_codesteps_loginregiest);
        waitFor("set-password step", () -> onStep(login, R.id.et_aclogin_setpwd_steps_inputpsd) != null);

        // Confirm checks in order: empty input, then fewer than 6 characters (abc12 has 5).
        click(login, R.id.tv_aclogin_setpwd_steps_confirm);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_aclogin_setpwd_steps_inputpsd, "abc12");
        click(login, R.id.tv_aclogin_setpwd_steps_confirm);
        assertEquals("密码不少于6位数", toast());
        type(login, R.id.et_aclogin_setpwd_steps_inputpsd, "abc123");
        click(login, R.id.tv_aclogin_setpwd_steps_confirm);
        awaitNext(HomeActivity.class);
        // newUser returned the row held in the store, so the password the server saved can be read
        // on it directly.
        assertEquals("abc123", user.password);
    }

    /** Password login: a short password is not sent, a wrong one is refused with the server's text. */
    @Test
    public void passwordLogin() {
        LoginFlowActivity login = startAtLogin();
        View step = enterPhone(login, MOBILE, R.id.et_aclogin_psdlogin_steps_inputpsd);
        // With five characters the confirm button stays unselected, and a click sends nothing, so
        // after settle no toast has been shown at all.
        type(login, R.id.et_aclogin_psdlogin_steps_inputpsd, "12345");
        assertFalse(step.findViewById(R.id.tv_aclogin_psdlogin_steps_confirm).isSelected());
        click(login, R.id.tv_aclogin_psdlogin_steps_confirm);
        settle();
        assertNull(toast());
        type(login, R.id.et_aclogin_psdlogin_steps_inputpsd, "654321");
        click(login, R.id.tv_aclogin_psdlogin_steps_confirm);
        waitFor("refusal", () -> "密码错误".equals(toast()));
        // A refused password stores no session.
        assertFalse(UserUtils.isLogin());

        type(login, R.id.et_aclogin_psdlogin_steps_inputpsd, PASSWORD);
        click(login, R.id.tv_aclogin_psdlogin_steps_confirm);
        awaitNext(HomeActivity.class);
        assertEquals("登录成功", toast());
        // The seed user, MOBILE, has uid 1.
        assertEquals("1", UserUtils.getUserUid());
        // Checks that no URL the server recorded carries a password= parameter.
        assertNoPasswordInUrls();
    }

    /** A logged-in user without ID card is sent to real name at start; both fields are needed; then home. */
    @Test
    public void realNameAfterLogin() {
        // A user with a password but no name or ID card; logging in through the API first makes
        // the splash start a logged-in one.
        newUser("abc123", "", "", 1);
        login(NEW_MOBILE, "abc123");
        // The splash opens home, then the missing ID card makes the app start real name.
        RealNameActivity realName = startLoggedIn(RealNameActivity.class);
        type(realName, R.id.et_aclogin_friststeps_name, "孙小美");
        click(realName, R.id.tv_aclogin_friststeps_next);
        settle();
        // A name alone starts nothing: once the calls settle, no activity is waiting.
        assertNull(peekNext());

        type(realName, R.id.et_aclogin_friststeps_idcard, "11010119950101222X");
        click(realName, R.id.tv_aclogin_friststeps_next);
        awaitNext(HomeActivity.class);
        assertEquals("修改成功", toast());
        Store.User user = StubServer.store().userByMobile(NEW_MOBILE);
        assertEquals("孙小美", user.realname);
        assertEquals("11010119950101222X", user.idcard);
        // The local user record takes the new name as well.
        assertEquals("孙小美", UserUtils.getUserName());
    }

    /** Forgot password: code by SMS, new password twice, back to login; only the new password works then. */
    @Test
    public void forgotPassword() {
        LoginFlowActivity login = startAtLogin();
        enterPhone(login, MOBILE, R.id.et_aclogin_psdlogin_steps_inputpsd);
        click(login, R.id.tv_aclogin_psdlogin_steps_forget);
        HomeForgetActivity forget = next(HomeForgetActivity.class);
        // The reset screen arrives with the number from the login flow already filled in.
        assertEquals(MOBILE, text(forget, R.id.et_phone));
        // Next without a code is refused with a toast.
        click(forget, R.id.btnnext);
        assertEquals("请输入验证码", toast());
        click(forget, R.id.tv_yanzhen);
        waitFor("code sent", () -> "发送成功".equals(toast()));
        // The code just sent is read from the server's SMS record.
        type(forget, R.id.et_code_pwd, StubServer.lastSmsCode());
        click(forget, R.id.btnnext);
        HomeForgetTwoiActivity reset = next(HomeForgetTwoiActivity.class);

        type(reset, R.id.et_new_pwd, "new123");
        click(reset, R.id.btnnext);
        assertEquals("请输入确认密码", toast());
        type(reset, R.id.et_confirm_pwd, "new124");
        click(reset, R.id.btnnext);
        assertEquals("新密码和确认密码不一致", toast());
        // The two fields now match, but 5 characters fall outside 6 to 16; the checks run as
        // missing confirmation, then mismatch, then length.
        type(reset, R.id.et_new_pwd, "new12");
        type(reset, R.id.et_confirm_pwd, "new12");
        click(reset, R.id.btnnext);
        assertEquals("密码长度6~16位", toast());
        type(reset, R.id.et_new_pwd, "new123");
        type(reset, R.id.et_confirm_pwd, "new123");
        click(reset, R.id.btnnext);
        // peekNext leaves the started intent queued, so the following next() can still take it.
        waitFor("login screen", () -> peekNext() != null);
        assertEquals("修改成功", toast());
        LoginFlowActivity again = next(LoginFlowActivity.class);

        enterPhone(again, MOBILE, R.id.et_aclogin_psdlogin_steps_inputpsd);
        type(again, R.id.et_aclogin_psdlogin_steps_inputpsd, PASSWORD);
        click(again, R.id.tv_aclogin_psdlogin_steps_confirm);
        // The old PASSWORD is refused once the reset has gone through.
        waitFor("old password refused", () -> "密码错误".equals(toast()));
        type(again, R.id.et_aclogin_psdlogin_steps_inputpsd, "new123");
        click(again, R.id.tv_aclogin_psdlogin_steps_confirm);
        awaitNext(HomeActivity.class);
        assertNoPasswordInUrls();
    }

    /** The reset code is checked by the server in the second step. */
    @Test
    public void forgotPasswordRefusesWrongCode() {
        // Launched directly, so no number is passed in and it must be typed.
        HomeForgetActivity forget = launch(HomeForgetActivity.class);
        type(forget, R.id.et_phone, "1380000000");
        // Ten digits: asking for a code is refused with a toast.
        click(forget, R.id.tv_yanzhen);
        assertEquals("请输入正确手机号", toast());
        type(forget, R.id.et_phone, MOBILE);
        type(forget, R.id.et_code_pwd, "999999");
        // The first step lets any code through; the server rejects 999999 only when the second
        // step submits it.
        click(forget, R.id.btnnext);
        HomeForgetTwoiActivity reset = next(HomeForgetTwoiActivity.class);
        type(reset, R.id.et_new_pwd, "new123");
        type(reset, R.id.et_confirm_pwd, "new123");
        click(reset, R.id.btnnext);
        waitFor("refusal", () -> "验证码错误或已失效".equals(toast()));
        assertNull(peekNext());
        // The stored password is still the seed one.
        assertEquals(PASSWORD, StubServer.store().userByMobile(MOBILE).password);
    }

    /** A logged-in start refreshes the stored record from the server and opens home. */
    @Test
    public void startRefreshesSession() {
        login(MOBILE, PASSWORD);
        // Store edits are made while holding the StubServer class lock, as every store access in
        // these tests is.
        synchronized (StubServer.class) {
            // Changing the name after login shows the refresh as a change in UserUtils.
            StubServer.store().userByMobile(MOBILE).realname = "赵大明";
        }
        startLoggedIn(HomeActivity.class);
        waitFor("refreshed record", () -> "赵大明".equals(UserUtils.getUserName()));
    }

    /** A call refused for a bad token on a later screen shows the re-login dialog; confirming opens login. */
    @Test
    public void forcedReLogin() {
        login(MOBILE, PASSWORD);
        HomeActivity home = startLoggedIn(HomeActivity.class);
        settle();
        synchronized (StubServer.class) {
            // Replacing the stored token leaves the app holding one the server no longer accepts.
            StubServer.store().userByMobile(MOBILE).token = "signed-in-elsewhere";
        }
        // This click leads to MyFollowActivity, whose call with the old token is refused.
        click(home, R.id.iv_fr_home_seeting);
        MyFollowActivity follow = next(MyFollowActivity.class);
        waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号在异地登录,是否立即重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitNext(LoginFlowActivity.class);
        // Confirming finishes both open screens and clears the stored login.
        assertTrue(follow.isFinishing() && home.isFinishing());
        assertFalse(UserUtils.isLogin());
    }

    /** The agreement link opens the agreement page shipped with the app. */
    @Test
    public void agreementPage() throws Exception {
        LoginFlowActivity login = startAtLogin();
        click(login, R.id.tv_agreement);
        SingleWebActivity web = next(SingleWebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.web_single)).getLastLoadedUrl();
        assertEquals("file:///android_asset/service_agreement.html", url);
        // The first byte read is positive, so the asset exists and is not empty.
        assertTrue(web.getAssets().open("service_agreement.html").read() > 0);
        assertEquals("服务协议", text(web, R.id.tv_title));
    }

    /** WeChat is not installed here: the app's own message, no request. */
    @Test
    public void weChatLoginWithoutWeChat() {
        LoginFlowActivity login = startAtLogin();
        // With WeChat absent, the tap only shows the app's toast.
        click(login, R.id.iv_aclogin_friststeps_wechat);
        assertEquals("请安装微信后继续操作", toast());
    }

    // ---- helpers ----

    private static LoginFlowActivity startAtLogin() {
        // Marks the guide as seen so that Splash goes straight to login.
        SPUtils.put(RuntimeEnvironment.getApplication(), "IS_OPENED", true);
        launch(SplashActivity.class);
        return next(LoginFlowActivity.class);
    }

    private static <T extends Activity> T startLoggedIn(Class<T> screen) {
        SPUtils.put(RuntimeEnvironment.getApplication(), "IS_OPENED", true);
        // On a device home opens before the session refresh is answered: the server holds its
        // replies until the splash screen is done.
        synchronized (StubServer.class) {
            launch(SplashActivity.class);
        }
        HomeActivity home = next(HomeActivity.class);
        // Home has already been taken off the started-activity queue, so it is returned as is; any
        // other screen is the one home starts next.
        if (screen == HomeActivity.class) {
            return screen.cast(home);
        }
        return awaitNext(screen);
    }

    /** A user of NEW_MOBILE in the server's store. */
    private static Store.User newUser(String password, String realname, String idcard, int logins) {
        Store.User u = new Store.User();
        synchronized (StubServer.class) {
            // The uid comes from the store's newId and also builds ease_name, e.g. uid 7 gives
            // patient7.
            u.uid = StubServer.store().newId();
            u.mobile = NEW_MOBILE;
            u.password = password;
            u.realname = realname;
            u.idcard = idcard;
            u.login = logins;
            u.ease_name = "patient" + u.uid;
            // Built and added while holding the StubServer lock, like every other store change
            // here.
            StubServer.store().users.add(u);
        }
        return u;
    }

    /** Phone + agreement + next; returns the step that holds the given view once it shows. */
    private static View enterPhone(LoginFlowActivity login, String mobile, int stepView) {
        type(login, R.id.et_aclogin_friststeps_phone, mobile);
        ((CheckBox) login.findViewById(R.id.ckb_agreement)).setChecked(true);
        click(login, R.id.tv_aclogin_friststeps_next);
        // Waits until the flow's current page holds stepView, which shows the step the phone
        // number led to.
        waitFor("next step", () -> onStep(login, stepView) != null);
        // Looked up again because the lambda can only return a boolean.
        return onStep(login, stepView);
    }

    /** The login flow's current page if it holds the view, else null. */
    private static View onStep(LoginFlowActivity login, int id) {
        ViewPager pager = login.findViewById(R.id.viewpager_aclogin);
        // ViewPager keeps neighbouring pages as children too, so the current page is found by its
        // adapter position; if the current page lacks the view, the result is null rather than
        // another page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (pager.getAdapter().getItemPosition(page) == pager.getCurrentItem()) {
                return page.findViewById(id) != null ? page : null;
            }
        }
        // No child at the current position, with the pages not built yet, also gives null.
        return null;
    }

    /** Types into the code boxes' input field. */
    private static void typeCode(View step, String code) {
        // The code view is a group; only its EditText children take the typed code.
        ViewGroup boxes = step.findViewById(R.id.civ_login_codesteps_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Each EditText child gets the whole code, not one digit per box.
            if (boxes.getChildAt(i) instanceof EditText) {
                ((EditText) boxes.getChildAt(i)).setText(code);
            }
        }
    }
}
