/*
 * Tests for the Doctor tab and the screens it opens, run through AppTestBase's helpers against the
 * stub server. Each test first puts three extra doctors at the front of the server's store, then
 * starts the app logged in as the seed user and drives the screens by clicks. Lists are read in
 * two ways: from the adapter's data, which holds every loaded row, or from the laid-out child
 * views, which are the only rows that can be tapped. Server state is read and changed under the
 * StubServer class lock, the same monitor AppTestBase uses. The static field ticked carries what
 * the last filter popup marked as chosen from choose() to the assertions.
 */
package com.galnovik.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.DoctorSearchEdBox;
import com.galnovik.patient.patientlibrary.customview.indexbar.widget.IndexBar;
import com.galnovik.patient.patientlibrary.httpbean.DoctorListBean;
import com.galnovik.patient.patientlibrary.httpbean.MysubscribeBean;
import com.galnovik.patient.ui.activity.doctor.DoctorInfoActivity;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.homeinteraction.DoctorSearchActivity;
import com.galnovik.patient.ui.activity.mine.MyFollowActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** The Doctor tab and the screens it opens: browse, filters, search, profile, follow, bind, My follows. */
public class DoctorsTest extends AppTestBase {

    /**
     * Three doctors of these tests' own, put first so they come on page 1 (five a page) with 101 and
     * 102; seed doctors 103-105 then fill page 2. Hospitals 1-2 are in 北京, 3 in 上海.
     */
    private static void addDoctors() {
        // The server answers on other threads, so the store is changed under the same lock the
        // base class helpers hold while they read it.
        synchronized (StubServer.class) {
            // Inserting at index 0 puts 901 to 903 ahead of the seed doctors, so a page of five
            // holds 901, 902, 903, 101 and 102, and 103 to 105 come on page 2.
            StubServer.store().doctors.addAll(0, Arrays.asList(doctor("901", "白雪", "2", "1", "2"),
                    doctor("902", "欧阳华", "0", "2", "3"), doctor("903", "赵敏", "1", "3", "1")));
        }
    }

    /**
     * Occupation, department and hospital are ids in string form, and the screens show the names
     * they map to. For example, 902 with occupation "0", department "2" and hospital "3" shows as
     * 主治医师, 心血管内科 and the 上海 hospital on its profile.
     */
    private static Store.Doctor doctor(String uid, String name, String occupation, String department, String hospital) {
        Store.Doctor d = new Store.Doctor();
        d.uid = uid;
        d.realname = name;
        d.occupation = occupation;
        d.department_id = department;
        d.hospital_id = hospital;
        // money and phone_money come back on the profile as "90元/10分钟" and "45元/次".
        d.money = "90";
        d.phone_money = "45";
        d.synopsis = name + "医生的简介";
        return d;
    }

    /** Home on its Doctor tab with the first page of doctors shown. */
    private static HomeActivity doctorTab(HomeActivity home) {
        // The list is filled by a server reply, so the tab click alone shows nothing. Waiting for
        // at least one laid-out row means the first page has arrived.
        click(home, R.id.tv_home_tab_doctor);
        RecyclerView list = home.findViewById(R.id.rcv_frdoctor_list);
        waitFor("doctor list", () -> visibleNames(list).size() > 0);
        return home;
    }

    /** The names in a doctor list, in the order it holds them. */
    private static List<String> names(RecyclerView list) {
        // This reads the adapter data, so rows loaded but not yet laid out are counted too. The
        // doctor list holds DoctorListBean rows and the My follows list holds MysubscribeBean
        // rows. Any other row type would fail with a ClassCastException.
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(row instanceof DoctorListBean.DataBean ? ((DoctorListBean.DataBean) row).getRealname()
                    : ((MysubscribeBean.DataBean) row).getRealname());
        }
        return names;
    }

    /**
     * Only children that carry the doctor name view are counted. Empty-view or other non-doctor
     * children are skipped, so a list showing just its empty view gives an empty result.
     */
    private static List<String> visibleNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_frdoctor_itemdoc_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * The match must be exact, in order and with nothing extra. The "shown" part of the message is
     * built once, when the wait starts, not when it times out.
     */
    private static void waitForNames(RecyclerView list, String... expected) {
        waitFor("doctors " + Arrays.toString(expected) + ", shown " + names(list),
                () -> names(list).equals(Arrays.asList(expected)));
    }

    /** The shown row of this doctor. */
    private static View row(RecyclerView list, String name) {
        // Only laid-out rows are searched. The AssertionError below counts as "not yet" inside
        // waitFor, so callers may use this in a wait condition.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_frdoctor_itemdoc_name);
            if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not shown in " + visibleNames(list));
    }

    /**
     * This is the follow button's label on that row, "关注" or "取消关注".
     */
    private static String followLabel(RecyclerView list, String name) {
        return text(row(list, name), R.id.tv_frdoctor_item_removebind);
    }

    /**
     * Idling runs only the click. The server's reply comes later on an OkHttp thread, so callers
     * wait for the label or toast to change.
     */
    private static void tapFollow(RecyclerView list, String name) {
        row(list, name).findViewById(R.id.tv_frdoctor_item_removebind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The profile screen fills its name from a server reply. Waiting for that name means the other
     * profile fields read afterwards are filled too.
     */
    private static DoctorInfoActivity openProfile(RecyclerView list, String name) {
        row(list, name).performClick();
        DoctorInfoActivity info = next(DoctorInfoActivity.class);
        waitFor("profile of " + name, () -> text(info, R.id.tv_doctorinfodoc_name).equals(name));
        return info;
    }

    /** The entry the last opened filter popup marked as the current choice. */
    private static String ticked;

    /** Opens a filter tab, taps the entry with this label and returns all the entries offered. */
    private static List<String> choose(HomeActivity home, int tab, String label) {
        // The tab click opens a popup whose entries may come from a server reply. The wait needs
        // both a showing popup and a row with the label.
        click(home, tab);
        waitFor("filter entry " + label, () -> popupRow(label) != null);
        List<String> entries = new ArrayList<>();
        // Entries are gathered from laid-out rows only, in screen order.
        RecyclerView rows = popup().getContentView().findViewById(R.id.select_popupwindow_rcv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            entries.add(text(rows.getChildAt(i), R.id.tv_select_popupwindoe_adapter_view_name));
            // The tick icon marks the choice in force before this tap. If no row is ticked, ticked
            // keeps its earlier value, and that value stays across tests because the field is
            // static.
            if (rows.getChildAt(i).findViewById(R.id.iv_select_popupwindoe_adapter).getVisibility() == View.VISIBLE) {
                ticked = entries.get(i);
            }
        }
        // The row is tapped after the entries are read, so the returned list and ticked describe
        // the popup as it was opened.
        popupRow(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return entries;
    }

    /**
     * Robolectric returns the latest popup the app showed, even after it has been dismissed. That
     * is why popupRow also checks isShowing.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View popupRow(String label) {
        PopupWindow pop = popup();
        // A null result tells the wait in choose() that the popup or the entry is not there yet.
        if (pop == null || !pop.isShowing()) return null;
        RecyclerView rows = pop.getContentView().findViewById(R.id.select_popupwindow_rcv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_select_popupwindoe_adapter_view_name);
            if (label.equals(name.getText().toString())) return rows.getChildAt(i);
        }
        return null;
    }

    /** The text of the load page covering the list ("暂无数据" for no doctors), or null when none shows. */
    private static String loadPage(Activity activity) {
        // isShown is true only when the view and all its ancestors are visible. A load page that
        // exists but is hidden therefore counts as none.
        View page = activity.findViewById(R.id.load_manager_text);
        return page != null && page.isShown() ? ((TextView) page).getText().toString() : null;
    }

    @Test
    public void browseWithPagingAndIndexBar() {
        addDoctors();
        HomeActivity home = doctorTab(startAtHome().get());
        RecyclerView list = home.findViewById(R.id.rcv_frdoctor_list);
        // Page 1 comes sorted by the pinyin of the names.
        waitForNames(list, "白雪", "李秀兰", "欧阳华", "王建国", "赵敏");
        // Scrolling to the end loads page 2 and sorts it in.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // After the scroll, page 2 (three seed doctors) is merged into the data, and the whole
        // list of eight is sorted again rather than appended.
        waitForNames(list, "白雪", "陈明", "刘芳", "李秀兰", "欧阳华", "王建国", "张伟", "赵敏");
        // Touching "L" on the index bar shows the letter and scrolls to the first L doctor.
        IndexBar bar = home.findViewById(R.id.indexBar_frdoctor_list);
        // The touch goes to the middle of the twelfth of 27 equal cells down the bar, 11.5/27 of
        // its height, which the next assert shows is "L".
        float y = bar.getHeight() * (11 + 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        assertEquals("L", text(home, R.id.tvSideBarHint));
        assertTrue(home.findViewById(R.id.tvSideBarHint).isShown());
        // Scrolling is asynchronous, so the wait runs until the first laid-out row is the first
        // doctor under L.
        waitFor("scrolled to L", () -> !visibleNames(list).isEmpty() && visibleNames(list).get(0).equals("刘芳"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // Lifting the finger hides the letter hint again.
        assertEquals(View.GONE, home.findViewById(R.id.tvSideBarHint).getVisibility());
    }

    @Test
    public void filtersSendTheirChoiceAndAnAreaResetsTheHospital() {
        addDoctors();
        HomeActivity home = doctorTab(startAtHome().get());
        RecyclerView list = home.findViewById(R.id.rcv_frdoctor_list);
        assertEquals(Arrays.asList("全部", "神经内科", "心血管内科", "内分泌科"),
                choose(home, R.id.rl_fr_doctor_offices_type, "心血管内科"));
        // With only the department set to 心血管内科, three of the eight doctors match.
        waitForNames(list, "陈明", "李秀兰", "欧阳华");
        assertEquals("心血管内科", text(home, R.id.tv_fr_doctor_offices_type));
        assertEquals(Arrays.asList("全部", "主治医师", "副主任医师", "主任医师"),
                choose(home, R.id.rl_fr_doctor_technical_title_type, "副主任医师"));
        // The title adds to the department filter and narrows it to two.
        waitForNames(list, "陈明", "李秀兰");
        // With no area chosen every hospital is offered.
        assertEquals(Arrays.asList("全部", "北京示例协和医院", "北京示例仁和医院", "上海示例瑞安医院"),
                choose(home, R.id.rl_fr_doctor_hospital_type, "北京示例仁和医院"));
        // Adding the hospital leaves one doctor.
        waitForNames(list, "李秀兰");
        // An area clears the hospital and scopes the hospital list; department and title stay.
        assertEquals(Arrays.asList("全部", "北京", "上海"), choose(home, R.id.rl_fr_doctor_area_type, "上海"));
        assertEquals("上海", text(home, R.id.tv_fr_doctor_area_type));
        assertEquals("医院", text(home, R.id.tv_fr_doctor_hospital_type));
        waitForNames(list, "陈明", "李秀兰");
        // With the area set to 上海, only that area's hospital is offered.
        assertEquals(Arrays.asList("全部", "上海示例瑞安医院"), choose(home, R.id.rl_fr_doctor_hospital_type, "上海示例瑞安医院"));
        // The hospital was reset by the area choice, so the popup marked "全部".
        assertEquals("全部", ticked);
        // None of the remaining doctors works at that hospital, so the load page shows "暂无数据".
        waitFor("no doctors", () -> "暂无数据".equals(loadPage(home)));
        // "全部" drops the title filter and puts its tab label back; the popup marks the last choice.
        choose(home, R.id.rl_fr_doctor_technical_title_type, "全部");
        // The title popup still marked the 副主任医师 chosen earlier when it opened.
        assertEquals("副主任医师", ticked);
        waitForNames(list, "欧阳华");
        assertEquals("职称", text(home, R.id.tv_fr_doctor_technical_title_type));
        // The list has a doctor again, so the load page is hidden.
        assertNull(loadPage(home));
    }

    @Test
    public void searchByNameFollowsAndShowsTheEmptyView() {
        addDoctors();
        HomeActivity home = doctorTab(startAtHome().get());
        click(home, R.id.iv_doctor_search);
        DoctorSearchActivity search = next(DoctorSearchActivity.class);
        DoctorSearchEdBox box = search.findViewById(R.id.dsb_doctorsearch);
        RecyclerView list = search.findViewById(R.id.rcv_doctor_search);
        // setInputtext stands in for typing into the search box.
        box.setInputtext("欧阳");
        // This advances the main looper's clock by half a second, so work the box posts with a
        // delay after a text change can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("search result", () -> visibleNames(list).equals(Arrays.asList("欧阳华")));
        assertEquals("关注", followLabel(list, "欧阳华"));
        tapFollow(list, "欧阳华");
        waitFor("followed", () -> "取消关注".equals(followLabel(list, "欧阳华")));
        assertEquals("关注成功", toast());
        // The follow is checked in the server's store as well as on the screen.
        assertTrue(user().follows.contains("902"));
        // A name nobody has gives the empty view.
        box.setInputtext("无此医生");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With no match, the list holds a single child, the empty view with its tip text, instead
        // of doctor rows.
        waitFor("empty view", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_load_empty_tips) != null);
        assertEquals("暂无数据", text(list.getChildAt(0), R.id.tv_load_empty_tips));
    }

    @Test
    public void profileShowsPricesAndFollows() {
        addDoctors();
        HomeActivity home = doctorTab(startAtHome().get());
        DoctorInfoActivity info = openProfile(home.findViewById(R.id.rcv_frdoctor_list), "欧阳华");
        assertEquals("主治医师", text(info, R.id.tv_doctorinfodoc_post));
        assertEquals("心血管内科", text(info, R.id.tv_frdoctor_binddoc_offices));
        assertEquals("上海示例瑞安医院", text(info, R.id.tv_doctorinfo_hospital));
        // These two prices come from money and phone_money as set by doctor().
        assertEquals("90元/10分钟", text(info, R.id.tv_doctorinfo_video_charge));
        assertEquals("45元/次", text(info, R.id.tv_doctorinfo_phone_charge));
        assertEquals("欧阳华医生的简介", text(info, R.id.tv_doctorinfo_synopsis));
        assertEquals("绑定", text(info, R.id.tv_doctorinfo_bind));
        assertEquals("关注", text(info, R.id.tv_doctorinfo_follow));
        click(info, R.id.tv_doctorinfo_follow);
        waitFor("followed", () -> text(info, R.id.tv_doctorinfo_follow).equals("取消关注"));
        assertTrue(user().follows.contains("902"));
        // A second tap on the same button unfollows.
        click(info, R.id.tv_doctorinfo_follow);
        waitFor("unfollowed", () -> text(info, R.id.tv_doctorinfo_follow).equals("关注"));
        assertEquals("已取消关注", toast());
        assertFalse(user().follows.contains("902"));
    }

    @Test
    public void followFromTheListRefreshesTheHomeCarousel() {
        addDoctors();
        HomeActivity home = doctorTab(startAtHome().get());
        RecyclerView list = home.findViewById(R.id.rcv_frdoctor_list);
        RecyclerView carousel = home.findViewById(R.id.rcv_homepage_circleindex);
        waitForNames(list, "白雪", "李秀兰", "欧阳华", "王建国", "赵敏");
        assertEquals("关注", followLabel(list, "白雪"));
        // The seed user already follows this doctor, so the row starts with the unfollow label.
        assertEquals("取消关注", followLabel(list, "李秀兰"));
        tapFollow(list, "白雪");
        waitFor("followed", () -> "取消关注".equals(followLabel(list, "白雪")));
        assertEquals("关注成功", toast());
        // The carousel starts with the general circle, followed by the followed doctors in follow
        // order. The new follow is appended at the end.
        waitFor("carousel with 白雪", () -> carouselNames(carousel).equals(Arrays.asList("综合圈", "王建国", "李秀兰", "白雪")));
        tapFollow(list, "李秀兰");
        waitFor("unfollowed", () -> "关注".equals(followLabel(list, "李秀兰")));
        assertEquals("已取消关注", toast());
        waitFor("carousel without 李秀兰", () -> carouselNames(carousel).equals(Arrays.asList("综合圈", "王建国", "白雪")));
        // The server keeps follow ids in order: the earlier ones remain and 901 is appended.
        assertEquals(Arrays.asList("101", "901"), user().follows);
        // Followed meanwhile elsewhere: the server's refusal is shown and the row keeps its label.
        synchronized (StubServer.class) {
            // The change goes straight into the store, under the lock, as if the user had followed
            // from another device. The list on screen still shows "关注".
            user().follows.add("902");
        }
        tapFollow(list, "欧阳华");
        waitFor("refusal", () -> "您已关注该医生".equals(toast()));
        // After the server refuses, the row keeps its old label instead of flipping.
        assertEquals("关注", followLabel(list, "欧阳华"));
    }

    /**
     * The carousel's data includes the general circle as its first entry.
     */
    private static List<String> carouselNames(RecyclerView carousel) {
        List<String> names = new ArrayList<>();
        for (Object circle : ((BaseQuickAdapter<?, ?>) carousel.getAdapter()).getData()) {
            names.add(((MysubscribeBean.DataBean) circle).getRealname());
        }
        return names;
    }

    @Test
    public void bindAndUnbindTheAttendingDoctor() {
        addDoctors();
        ActivityController<HomeActivity> controller = startAtHome();
        HomeActivity home = doctorTab(controller.get());
        // The bound-doctor card shows the seed user's doctor and unbinds it.
        waitFor("bound card", () -> home.findViewById(R.id.rl_fr_doctor_bind).isShown());
        assertEquals("王建国", text(home, R.id.tv_frdoctor_binddoc_name));
        assertEquals("神经内科", text(home, R.id.tv_frdoctor_binddoc_post));
        assertEquals("主任医师", text(home, R.id.tv_frdoctor_binddoc_offices));
        click(home, R.id.rl_fr_doctor_bind);
        DoctorInfoActivity bound = next(DoctorInfoActivity.class);
        waitFor("bound doctor's profile", () -> text(bound, R.id.tv_doctorinfodoc_name).equals("王建国"));
        assertEquals("解绑", text(bound, R.id.tv_doctorinfo_bind));
        // finish() only closes the profile; the home screen under it gets no resume call here.
        bound.finish();
        // While one doctor is bound, binding another is refused.
        DoctorInfoActivity other = openProfile(home.findViewById(R.id.rcv_frdoctor_list), "白雪");
        click(other, R.id.tv_doctorinfo_bind);
        // The server refuses a second bind and the app shows its message as a toast.
        waitFor("refusal", () -> "您已绑定主治医生，请先解除绑定".equals(toast()));
        other.finish();
        click(home, R.id.tv_frdoctor_binddoc_removebind);
        waitFor("unbound card", () -> home.findViewById(R.id.rl_fr_doctor_nobind).isShown());
        assertFalse(home.findViewById(R.id.rl_fr_doctor_bind).isShown());
        // Unbinding leaves doctor_id as an empty string on the server, not null.
        assertEquals("", user().doctor_id);
        // Bind another doctor from the profile; back on the tab the card shows the new doctor.
        controller.pause();
        DoctorInfoActivity info = openProfile(home.findViewById(R.id.rcv_frdoctor_list), "白雪");
        click(info, R.id.tv_doctorinfo_bind);
        waitFor("bound", () -> text(info, R.id.tv_doctorinfo_bind).equals("解绑"));
        assertEquals("绑定成功", toast());
        assertEquals("901", user().doctor_id);
        // The bound doctor id stored on the device is updated after the reply, so it is waited for
        // separately from the server.
        waitFor("stored doctor", () -> "901".equals(UserUtils.getBindDoctorid()));
        info.finish();
        // On resume the card has to show the newly bound doctor without a new tab click.
        controller.resume();
        waitFor("card of 白雪", () -> home.findViewById(R.id.rl_fr_doctor_bind).isShown()
                && text(home, R.id.tv_frdoctor_binddoc_name).equals("白雪"));
        // The profile's 解绑 unbinds too.
        DoctorInfoActivity again = openProfile(home.findViewById(R.id.rcv_frdoctor_list), "白雪");
        click(again, R.id.tv_doctorinfo_bind);
        waitFor("unbound", () -> text(again, R.id.tv_doctorinfo_bind).equals("绑定"));
        // Unbinding from the profile clears the server's doctor_id just as the card's button does.
        assertEquals("", user().doctor_id);
    }

    @Test
    public void myFollowsFromMineAndHome() {
        addDoctors();
        // The extra follow is added before startAtHome, so the first load of My follows and the
        // carousel already include 902.
        synchronized (StubServer.class) {
            user().follows.add("902");
        }
        HomeActivity home = startAtHome().get();
        click(home, R.id.tv_home_tab_mine);
        click(home, R.id.rl_frmine_myfollow);
        MyFollowActivity follows = next(MyFollowActivity.class);
        RecyclerView list = follows.findViewById(R.id.rcv_myfollow);
        // The list follows the server's follow order: the seed follows first, then 902.
        waitFor("my follows", () -> visibleNames(list).equals(Arrays.asList("王建国", "李秀兰", "欧阳华")));
        assertEquals("取消关注", followLabel(list, "李秀兰"));
        tapFollow(list, "李秀兰");
        // Unfollowing on this screen removes the row at once instead of only flipping its label.
        waitFor("unfollowed", () -> visibleNames(list).equals(Arrays.asList("王建国", "欧阳华")));
        assertEquals("已取消关注", toast());
        assertEquals(Arrays.asList("101", "902"), user().follows);
        RecyclerView carousel = home.findViewById(R.id.rcv_homepage_circleindex);
        // The unfollow on this separate screen also refreshes the carousel on the home screen
        // beneath it.
        waitFor("carousel without 李秀兰", () -> carouselNames(carousel).equals(Arrays.asList("综合圈", "王建国", "欧阳华")));
        follows.finish();
        // From the home page's button, then on to a followed doctor's profile.
        click(home, R.id.tv_home_tab_home);
        // The home page's button opens the same My follows screen.
        click(home, R.id.iv_fr_home_seeting);
        MyFollowActivity fromHome = next(MyFollowActivity.class);
        RecyclerView list2 = fromHome.findViewById(R.id.rcv_myfollow);
        waitFor("my follows", () -> visibleNames(list2).equals(Arrays.asList("王建国", "欧阳华")));
        DoctorInfoActivity info = openProfile(list2, "欧阳华");
        // The profile opened from My follows shows the doctor as followed.
        assertEquals("取消关注", text(info, R.id.tv_doctorinfo_follow));
    }
}
