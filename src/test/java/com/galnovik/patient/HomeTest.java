/*
 * Drives the patient app's home tab under Robolectric against an in-process stub server. The tests
 * cover circle browsing, first-run guides, chat login, search, featured moments, moment detail
 * with comments and replies, likes, collecting, sharing, posting, circle info, clinic schedules,
 * and the user's own posts and collections. Each test seeds the stub's Store inside a block locked
 * on the StubServer class, starts at the home screen, then taps views and waits on the
 * asynchronously updated lists. Private helpers at the end read texts and icons out of view trees,
 * build or look up stored moments, and simulate a pull-to-refresh.
 */
package com.galnovik.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.engine.adapter.homearticle.HomeEliteActivity;
import com.galnovik.patient.ui.activity.home.ClinicActivity;
import com.galnovik.patient.ui.activity.home.GuideActivity;
import com.galnovik.patient.ui.activity.home.HomeSearchActivity;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.home.SplashActivity;
import com.galnovik.patient.ui.activity.homeinteraction.CircleInfoActivity;
import com.galnovik.patient.ui.activity.homeinteraction.GiveGoodListActivity;
import com.galnovik.patient.ui.activity.homeinteraction.MomentsDetailActivity;
import com.galnovik.patient.ui.activity.homeinteraction.SelectPicturesSendActivity;
import com.galnovik.patient.ui.activity.instant_message.InstantMessageAc;
import com.galnovik.patient.ui.activity.mine.MyCollectActivity;
import com.galnovik.patient.ui.activity.mine.MyPublishActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** The home tab and the moments of the doctors' circles. */
public class HomeTest extends AppTestBase {

    /**
     * Browses circles and moments, including paging of both lists and pull to refresh. The seeding
     * adds one more doctor, four more followed circles and seven extra moments in circle 102, so
     * that both the circle list and the moment list need a second page.
     */
    @Test
    public void browseCirclesAndMoments() throws Exception {
        // Every store access in this file sits inside a lock on the StubServer class, so other
        // code taking the same lock never sees the seeding half done.
        synchronized (StubServer.class) {
            Store s = StubServer.store();
            Store.Doctor d = new Store.Doctor();
            // The new doctor's uid is among the follows added below, and so becomes the last
            // circle once the second circles page arrives.
            d.uid = "106";
            d.realname = "周新";
            d.occupation = "1";
            s.doctors.add(d);
            // The circle-info test sees 3 circles with the default follows. These four extra
            // follows therefore bring the list to 7, the figure waited for after selecting index
            // 5.
            user().follows.addAll(List.of("103", "104", "105", "106"));
            for (int i = 1; i <= 7; i++) {
                // Builds ids "91" to "97", all in circle "102" and written by uid "2". The title
                // suffix runs 1 to 7, so the last loaded row reads with suffix 7.
                s.moments.add(moment("9" + i, "102", "2", "血压记录" + i));
            }
        }
        HomeActivity home = startAtHome().get();
        RecyclerView circles = home.findViewById(R.id.rcv_homepage_circleindex);
        RecyclerView moments = home.findViewById(R.id.rcv_homepage_circle_data);
        // The item count is compared with 1 rather than 0 because the adapter's last row is the
        // load-more footer that the footer helper reads; more than 1 means at least one moment has
        // arrived.
        waitFor("moments", () -> moments.getAdapter().getItemCount() > 1);
        // Index 0 is the general circle, whose card shows the circle's own title and slogan
        // instead of a doctor.
        assertEquals("综合圈", text(home, R.id.tv_fr_homepage_doctorname));
        assertEquals("医疗资讯分享，疾病专家解读", text(home, R.id.tv_fr_homepage_doctorposition));
        // The ask entry is hidden for the general circle; it becomes visible once a doctor's
        // circle is chosen.
        assertEquals(View.GONE, home.findViewById(R.id.ll_fr_home_noscoll_ask).getVisibility());

        // Swiping to the second doctor's circle shows his card and only his circle's moments.
        selectCircle(home, 2);
        assertEquals("李秀兰", text(home, R.id.tv_fr_homepage_doctorname));
        assertEquals("副主任医师", text(home, R.id.tv_fr_homepage_doctorposition));
        assertEquals("周二上午", text(home, R.id.tv_fr_homepage_doctor_worktime));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_fr_home_noscoll_ask).getVisibility());
        // Waits until the first row is the circle's fixture moment, which shows that the list was
        // reloaded for circle 102.
        waitFor("circle 102", () -> "高血压患者的饮食建议".equals(text(row(moments, 0), R.id.tv_adartice_publishtitle)));
        // Scrolling to the end loads page 2, then shows the end.
        waitFor("page 2", () -> texts(moments, R.id.tv_adartice_publishtitle).size() == 8);
        // The fixture moment plus the seven seeded ones give 8 titles, and the one added last ends
        // the list at index 7.
        assertEquals("血压记录7", texts(moments, R.id.tv_adartice_publishtitle).get(7));
        // The footer changes to the no-more text only after a page comes back without further
        // items.
        waitFor("end", () -> "没有更多了".equals(footer(moments)));

        // Pull to refresh brings in a moment posted meanwhile.
        synchronized (StubServer.class) {
            // Inserted at the head of the store's list, where the refreshed first row is expected
            // to show it.
            StubServer.store().moments.add(0, moment("99", "102", "2", "新的动态"));
        }
        // The result is unused; the call is made only for its effect on the list before the pull.
        row(moments, 0);
        pull(home.findViewById(R.id.srfl_homepage));
        waitFor("refresh", () -> "新的动态".equals(texts(moments, R.id.tv_adartice_publishtitle).get(0)));

        // Selecting the last circle of the first page loads the next page of circles.
        selectCircle(home, 5);
        // Index 5 is the last of the first page of circles; selecting it must fetch the rest,
        // giving 7 circles in all.
        waitFor("circles page 2", () -> circles.getAdapter().getItemCount() == 7);
        selectCircle(home, 6);
        // Index 6 exists only after that second circles page and is the doctor seeded at the top
        // of this test.
        assertEquals("周新", text(home, R.id.tv_fr_homepage_doctorname));
    }

    /**
     * A first run goes from the splash screen to the guide screen. Afterwards each of the three
     * home tabs shows its overlay guide once, and a tap hides it.
     */
    @Test
    public void guidesShowOnceAfterFirstRun() {
        // Launching the splash screen is what makes this a first run, so the guide screen opens
        // next.
        launch(SplashActivity.class);
        awaitNext(GuideActivity.class);
        HomeActivity home = startAtHome().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_guide).getVisibility());
        click(home, R.id.iv_home_guide);
        assertEquals(View.GONE, home.findViewById(R.id.iv_home_guide).getVisibility());
        // The doctor tab's guide only appears after switching to that tab, so the tabs are visited
        // in turn.
        click(home, R.id.tv_home_tab_doctor);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_doctor_guide).getVisibility());
        click(home, R.id.iv_home_doctor_guide);
        click(home, R.id.tv_home_tab_mine);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_seeting_guide).getVisibility());
        click(home, R.id.iv_home_seeting_guide);
        // Next start: no guide any more.
        home = startAtHome().get();
        // The second start finds every guide already seen, so all three stay hidden.
        assertEquals(View.GONE, home.findViewById(R.id.iv_home_guide).getVisibility());
        click(home, R.id.tv_home_tab_doctor);
        assertEquals(View.GONE, home.findViewById(R.id.iv_home_doctor_guide).getVisibility());
        click(home, R.id.tv_home_tab_mine);
        assertEquals(View.GONE, home.findViewById(R.id.iv_home_seeting_guide).getVisibility());
    }

    /**
     * Starting at home must log the chat client in under the current user's IM name, which here is
     * patient1.
     */
    @Test
    public void homeLogsIntoChat() {
        startAtHome();
        waitFor("chat login", () -> "patient1".equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void searchAndFeaturedMoments() {
        HomeActivity home = startAtHome().get();
        // Waits for the home list first so that the search starts after home has finished its own
        // loading.
        waitFor("moments", () -> ((RecyclerView) home.findViewById(R.id.rcv_homepage_circle_data)).getAdapter().getItemCount() > 1);
        click(home, R.id.seb_fr_home_search);
        HomeSearchActivity search = next(HomeSearchActivity.class);
        RecyclerView found = search.findViewById(R.id.rcv_doctor_search);
        search(search, "康复");
        // More than 1 again allows for the footer row; the two titles below are every moment whose
        // text matches the keyword.
        waitFor("results", () -> found.getAdapter().getItemCount() > 1);
        assertEquals(List.of("帕金森病康复训练要点", "分享我的康复经历"), texts(found, R.id.tv_adartice_publishtitle));
        search(search, "没有这样的动态");
        // A keyword matching nothing must empty the list of titles rather than keep the previous
        // results.
        waitFor("no results", () -> texts(found, R.id.tv_adartice_publishtitle).isEmpty());

        // The button on the home activity is clicked directly, without closing the search screen
        // first.
        click(home, R.id.ll_fr_home_noscoll_elite);
        HomeEliteActivity elite = next(HomeEliteActivity.class);
        RecyclerView featured = elite.findViewById(R.id.rcv_elite);
        waitFor("featured", () -> featured.getAdapter().getItemCount() > 1);
        // The featured list holds just these two moments, which bounds what the next search may
        // return.
        assertEquals(List.of("高血压患者的饮食建议", "帕金森病康复训练要点"), texts(featured, R.id.tv_adartice_publishtitle));
        // Searching from the featured list finds featured moments only.
        click(elite, R.id.iv_toolbar_right);
        search = next(HomeSearchActivity.class);
        RecyclerView foundFeatured = search.findViewById(R.id.rcv_doctor_search);
        search(search, "康复");
        waitFor("featured results", () -> !texts(foundFeatured, R.id.tv_adartice_publishtitle).isEmpty());
        // Search opened from the featured list finds only the featured match, although the plain
        // search above found two.
        assertEquals(List.of("帕金森病康复训练要点"), texts(foundFeatured, R.id.tv_adartice_publishtitle));
    }

    /**
     * Seeds twelve extra comments on moment 202, enough to need a second comments page. The ids
     * are "70" plus the counter, so i = 12 gives "7012".
     */
    @Test
    public void momentDetailWithCommentsAndReplies() {
        synchronized (StubServer.class) {
            for (int i = 1; i <= 12; i++) {
                Store.Comment c = new Store.Comment();
                c.id = "70" + i;
                c.moment_id = "202";
                c.uid = "2";
                c.content = "第" + i + "条评论";
                StubServer.store().comments.add(c);
            }
        }
        MomentsDetailActivity detail = openMoment(startAtHome().get(), 4);
        // The heading counts 15, more than the twelve seeded comments, because fixture comments on
        // the same moment are counted too.
        waitFor("detail", () -> "评论 15".equals(text(detail, R.id.tv_moments_detail_discuss_count)));
        assertEquals("分享我的康复经历", text(detail, R.id.tv_moments_detail_publishtitle));
        // Its three pictures; one tapped opens the viewer there.
        RecyclerView pictures = detail.findViewById(R.id.rcv_moments_detail_publishimgs);
        // Moment 202 carries three pictures; tapping the middle one at index 1 must open the
        // viewer on page 1.
        assertEquals(3, pictures.getAdapter().getItemCount());
        row(pictures, 1).performClick();
        // The picture dialog is committed through the fragment manager, so the main looper is
        // idled before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager viewer = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("helloworld"))
                .getView().findViewById(R.id.vp_dialog_picture);
        assertEquals(3, viewer.getAdapter().getCount());
        // The viewer starts on the tapped picture, not on the first.
        assertEquals(1, viewer.getCurrentItem());
        RecyclerView comments = detail.findViewById(R.id.rcv_moments_detail_discusslist);
        // Ten rows are the first page; the comment seeded last comes first, so newest is at the
        // top.
        waitFor("comments", () -> comments.getAdapter().getItemCount() == 10);
        assertEquals("第12条评论", texts(comments, R.id.tv_moments_detail_discusslist_content).get(0));
        // Scrolling to the end of the page loads the older comments.
        NestedScrollView page = detail.findViewById(R.id.sv_moments_deatil);
        // A child's height minus the viewport's height is the largest scroll offset, so this
        // scrolls to the very bottom, where the next page is requested.
        page.scrollTo(0, page.getChildAt(0).getHeight() - page.getHeight());
        waitFor("comments page 2", () -> comments.getAdapter().getItemCount() == 13);
        // Row 12 is the oldest comment, reached only after the second page has loaded.
        View first = row(comments, 12);
        assertEquals("加油，向你学习！", text(first, R.id.tv_moments_detail_discusslist_content));

        // A reply to a reply: the box names whom it answers; an empty one is refused.
        RecyclerView replies = first.findViewById(R.id.rcv_moments_detail_discusslist);
        // Tapping the second nested reply opens a reply box addressed to that reply's author.
        row(replies, 1).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText boxText = box.getContentView().findViewById(R.id.discussinput_et);
        // The hint names the person the reply answers.
        assertEquals("评论钱小红", boxText.getHint().toString());
        // The first submit is empty and must be refused with a toast, with nothing sent.
        box.getContentView().findViewById(R.id.discussinput_submit).performClick();
        assertEquals("请输入内容后继续", toast());
        boxText.setText("同感");
        box.getContentView().findViewById(R.id.discussinput_submit).performClick();
        // The new reply is read from the row again, because the list redraws row 12 after the
        // send.
        waitFor("reply shown", () -> texts((RecyclerView) row(comments, 12).findViewById(R.id.rcv_moments_detail_discusslist),
                R.id.ad_moments_detail_child_discusslist_content).contains("同感"));
        synchronized (StubServer.class) {
            List<Store.Comment> all = StubServer.store().comments;
            // The reply is stored last, and its parent id must be "603", the reply that was
            // tapped.
            assertEquals("603", all.get(all.size() - 1).pid);
        }

        // A comment from the bottom input: empty is refused, a written one comes first.
        click(detail, R.id.discussinput_submit);
        // The bottom input uses a different refusal text than the reply box.
        assertEquals("请输入您的评论后继续", toast());
        type(detail, R.id.discussinput_et, "写得真好");
        click(detail, R.id.discussinput_submit);
        // After posting, the list is back to a first page of 10 with the new comment on top.
        waitFor("comment shown", () -> comments.getAdapter().getItemCount() == 10
                && "写得真好".equals(texts(comments, R.id.tv_moments_detail_discusslist_content).get(0)));
        // The input is cleared after a successful send.
        assertEquals("", text(detail, R.id.discussinput_et));

        // The author deleted the moment meanwhile: the server's refusal is shown.
        synchronized (StubServer.class) {
            // Marking the moment deleted makes the next comment fail on the server side.
            moment("202").deleted = true;
        }
        type(detail, R.id.discussinput_et, "还在吗");
        click(detail, R.id.discussinput_submit);
        // The refusal text comes from the server's answer and is shown as a toast.
        waitFor("refusal", () -> "动态不存在".equals(toast()));
    }

    /**
     * Likes, unlikes and collects in the home list, then in a moment's detail, and pages through
     * the likers list six names at a time.
     */
    @Test
    public void likeCollectAndWhoLiked() {
        HomeActivity home = startAtHome().get();
        RecyclerView moments = home.findViewById(R.id.rcv_homepage_circle_data);
        waitFor("moments", () -> moments.getAdapter().getItemCount() > 3);
        // In the list: like, then take it back; collect.
        row(moments, 3).findViewById(R.id.iv_adartice_givegood).performClick();
        waitFor("liked", () -> row(moments, 3).findViewById(R.id.iv_adartice_givegood).isSelected());
        assertEquals("点赞成功", toast());
        // After a like, the current user's name is the only one in the row's liker line.
        assertEquals("赵小明", text(row(moments, 3), R.id.tv_adartice_givegoodlist));
        row(moments, 3).findViewById(R.id.iv_adartice_givegood).performClick();
        waitFor("unliked", () -> !row(moments, 3).findViewById(R.id.iv_adartice_givegood).isSelected());
        // Taking the like back hides the liker line completely, because no likers are left.
        assertEquals(View.GONE, row(moments, 3).findViewById(R.id.ll_adartice_givegoodlist).getVisibility());
        row(moments, 3).findViewById(R.id.iv_adartice_collect).performClick();
        waitFor("collected", () -> row(moments, 3).findViewById(R.id.iv_adartice_collect).isSelected());
        // Collecting records the current user's uid "1" on the moment in the store.
        assertEquals(List.of("1"), moment("203").collects);

        // In the detail of a moment liked by 7: unlike and uncollect, then who liked, 6 a page.
        synchronized (StubServer.class) {
            Store.User u = new Store.User();
            u.uid = "3";
            u.realname = "孙小军";
            StubServer.store().users.add(u);
            // Adds six likers to moment 204, on top of those the fixtures already give it, so the
            // likers title later reads 7.
            moment("204").likes.addAll(List.of("101", "102", "103", "104", "105", "3"));
        }
        MomentsDetailActivity detail = openMoment(home, 2);
        // The current user's name comes first in the liker line, so unliking must move the next
        // name to the front.
        waitFor("detail", () -> text(detail, R.id.tv_moments_detail_givegoodlist).startsWith("赵小明,钱小红,王建国"));
        click(detail, R.id.tv_moments_detail_givegood);
        waitFor("unliked", () -> text(detail, R.id.tv_moments_detail_givegoodlist).startsWith("钱小红,"));
        // Moment 204 starts out collected, so the first toolbar tap uncollects it and the second
        // collects it again.
        assertEquals(R.mipmap.icon_collect_selected, icon(detail, R.id.iv_toolbar_right));
        click(detail, R.id.iv_toolbar_right);
        waitFor("uncollected", () -> icon(detail, R.id.iv_toolbar_right) == R.mipmap.icon_collect_nomal);
        // Uncollecting from the detail screen empties the store's collects for 204.
        assertTrue(moment("204").collects.isEmpty());
        click(detail, R.id.iv_toolbar_right);
        waitFor("collected", () -> icon(detail, R.id.iv_toolbar_right) == R.mipmap.icon_collect_selected);
        click(detail, R.id.tv_moments_detail_givegoodlist);
        GiveGoodListActivity likers = next(GiveGoodListActivity.class);
        RecyclerView names = likers.findViewById(R.id.rcv_givegoodlist);
        waitFor("likers", () -> "7人觉得很赞".equals(text(likers, R.id.tv_toolbar_title)) && names.getAdapter().getItemCount() > 1);
        // The result is unused; going through every row reaches the end and lets the next page
        // load, as the following wait expects.
        texts(names, R.id.tv_givegoodlist_item_name);
        // Seven names at six a page need two pages; 8 items are the 7 names plus the footer.
        waitFor("likers page 2", () -> names.getAdapter().getItemCount() == 8);
        assertEquals(List.of("钱小红", "王建国", "李秀兰", "张伟", "刘芳", "陈明", "孙小军"),
                texts(names, R.id.tv_givegoodlist_item_name));
    }

    /**
     * Sharing from the list row and from the detail screen: when the share target cannot be used,
     * a toast explains why.
     */
    @Test
    public void shareWithoutWeChat() {
        HomeActivity home = startAtHome().get();
        RecyclerView moments = home.findViewById(R.id.rcv_homepage_circle_data);
        waitFor("moments", () -> moments.getAdapter().getItemCount() > 1);
        row(moments, 1).findViewById(R.id.iv_adartice_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_dialog_friend).performClick();
        assertEquals("请安装微信后继续操作", toast());
        // The dialog closes after the option is tapped, even though the share cannot go ahead.
        assertFalse(dialog.isShowing());
        MomentsDetailActivity detail = openMoment(home, 1);
        waitFor("detail", () -> !text(detail, R.id.tv_moments_detail_publishname).isEmpty());
        click(detail, R.id.tv_moments_detail_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_moments).performClick();
        assertEquals("请安装微信后继续操作", toast());
    }

    /**
     * Posts a moment with two pictures from the general circle, then finds it in the user's own
     * posts while it awaits review.
     */
    @Test
    public void postMomentWithPictures() throws Exception {
        HomeActivity home = startAtHome().get();
        // Waiting for the general circle's title makes sure the posting button belongs to circle
        // "0".
        waitFor("circles", () -> "综合圈".equals(text(home, R.id.tv_fr_homepage_doctorname)));
        click(home, R.id.ll_fr_home_noscoll_publish);
        SelectPicturesSendActivity send = next(SelectPicturesSendActivity.class);
        click(send, R.id.btn_acselect_pic_send);
        // Sending with no text is refused before any request is made.
        assertEquals("请输入内容后继续", toast());
        type(send, R.id.et_acselect_pic_appeartitle, "第一次发动态");
        type(send, R.id.et_acselect_pic_contant_input, "今天复查一切正常");
        // The counter shows the content's character count against its limit: the eight characters
        // typed give 8/500.
        assertEquals("8/500", text(send, R.id.et_acselect_pic_contant_number));

        // The add cell opens the picker; two pictures are ticked and taken.
        RecyclerView grid = send.findViewById(R.id.rcv_acselect_pic_selectedlist);
        // Row 0 of the picture grid is the add cell, which opens the picker.
        row(grid, 0).performClick();
        pickPictures(send, 2);
        // Two picked pictures plus the add cell make 3 cells.
        assertEquals(3, grid.getAdapter().getItemCount());

        click(send, R.id.btn_acselect_pic_send);
        // A successful send closes the screen, which is what this wait detects.
        waitFor("posted", send::isFinishing);
        assertEquals("发布成功，请等待审核", toast());
        // The new moment is at index 0 of the store's list.
        Store.Moment posted = StubServer.store().moments.get(0);
        assertEquals("第一次发动态", posted.title);
        assertEquals("今天复查一切正常", posted.content);
        // It belongs to the general circle, whose id is "0".
        assertEquals("0", posted.circle_id);
        assertEquals(2, posted.images.size());

        // Waiting for review it is not in the circle yet, but in My posts.
        click(home, R.id.tv_home_tab_mine);
        click(home, R.id.rl_frmine_mypublish);
        MyPublishActivity mine = next(MyPublishActivity.class);
        RecyclerView list = mine.findViewById(R.id.rcv_acmy_publish);
        waitFor("my posts", () -> list.getAdapter().getItemCount() > 1);
        // The post heads the user's own list even before review.
        assertEquals("第一次发动态", texts(list, R.id.tv_mypublish_title).get(0));
    }

    /**
     * Opens a doctor's circle info page; of its members, only another patient offers a private
     * chat, and only after a confirmation.
     */
    @Test
    public void circleInfoAndPrivateChat() {
        HomeActivity home = startAtHome().get();
        RecyclerView circles = home.findViewById(R.id.rcv_homepage_circleindex);
        // Three circles are the general one plus two followed doctors.
        waitFor("circles", () -> circles.getAdapter().getItemCount() == 3);
        selectCircle(home, 1);
        click(home, R.id.iv_fr_homepage_doctorname);
        CircleInfoActivity info = next(CircleInfoActivity.class);
        waitFor("circle info", () -> "王建国".equals(text(info, R.id.tv_circlr_info_name)));
        assertEquals("医师介绍", text(info, R.id.tv_circlr_info_introduce_title));
        assertEquals("周一上午", text(info, R.id.tv_circlr_info_plan_time));
        assertEquals("门诊楼3层301诊室", text(info, R.id.tv_circlr_info_plan_location));
        RecyclerView members = info.findViewById(R.id.rcv_circlr_info_members);
        // The doctor is listed first, then the current user, then another patient.
        assertEquals(List.of("王建国", "赵小明", "钱小红"), texts(members, R.id.tv_circlrinfo_members_itme_name));
        // The doctor and oneself offer no chat; another patient does, after a confirmation.
        row(members, 0).performClick();
        row(members, 1).performClick();
        // Neither of the first two taps opened the chat confirmation dialog.
        assertEquals(null, info.getSupportFragmentManager().findFragmentByTag("chatRemindDialog"));
        row(members, 2).performClick();
        // The confirmation is a dialog fragment, so the main looper is idled before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("是否确定与 钱小红 私信?", dialogText(android.R.id.message));
        confirm();
        next(InstantMessageAc.class);
        // Opening the chat sets the static chat target to the other patient's IM name.
        assertEquals("patient2", EaseConstant.USER);
        // The chat shows the member's name and picture.
        assertEquals("钱小红", UserUtils.getUsernicknameByImName("patient2"));
        // The chat looks up the partner's nickname and avatar by IM name, so both must resolve for
        // patient2.
        assertTrue(UserUtils.getUserImgByImName("patient2").endsWith("/avatar/u2.png"));
    }

    /**
     * Clinic schedules: the general circle offers none, a doctor with plans lists them, and a
     * doctor without plans says so.
     */
    @Test
    public void clinicSchedule() {
        synchronized (StubServer.class) {
            // The extra follow adds a third doctor circle, four circles in all, at index 3.
            user().follows.add("103");
        }
        HomeActivity home = startAtHome().get();
        RecyclerView circles = home.findViewById(R.id.rcv_homepage_circleindex);
        waitFor("circles", () -> circles.getAdapter().getItemCount() == 4);
        // The general circle has no clinic.
        click(home, R.id.ll_homepage_doctor_work);
        // Tapping the work row of the general circle must start no activity at all.
        assertEquals(null, nextIntent());
        selectCircle(home, 1);
        click(home, R.id.ll_homepage_doctor_work);
        ClinicActivity clinic = next(ClinicActivity.class);
        RecyclerView plans = clinic.findViewById(R.id.recyclerView);
        waitFor("plans", () -> plans.getAdapter().getItemCount() == 2);
        assertEquals("王建国", text(clinic, R.id.docname));
        // Each row combines the time of day with the weekday, in this order.
        assertEquals(List.of("上午周一", "下午周四"), texts(plans, R.id.tv_time));
        selectCircle(home, 3);
        // The more link opens the same clinic screen as the work row.
        click(home, R.id.tv_fr_homepage_doctor_more);
        ClinicActivity none = next(ClinicActivity.class);
        // The empty message is found in the whole window, because it need not sit inside the list.
        waitFor("no plan", () -> shown(none.getWindow().getDecorView()).contains("暂无坐诊计划"));
    }

    /**
     * Lists the user's own posts over two pages, opens only approved ones, deletes one, and then
     * unfollows one of the collections and opens the other.
     */
    @Test
    public void myPostsAndCollections() {
        synchronized (StubServer.class) {
            for (int i = 1; i <= 5; i++) {
                // Five posts by uid "1" in circle "0", with ids "81" to "85", push the list past
                // its first page.
                StubServer.store().moments.add(moment("8" + i, "0", "1", "我的第" + i + "篇"));
            }
        }
        HomeActivity home = startAtHome().get();
        click(home, R.id.tv_home_tab_mine);
        click(home, R.id.rl_frmine_mypublish);
        MyPublishActivity posts = next(MyPublishActivity.class);
        RecyclerView list = posts.findViewById(R.id.rcv_acmy_publish);
        waitFor("my posts", () -> list.getAdapter().getItemCount() > 1);
        texts(list, R.id.tv_mypublish_title);
        // Nine titles plus the footer make 10 items.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 10);
        assertEquals(List.of("复查结果", "广告", "服药后手抖怎么办", "分享我的康复经历", "我的第1篇", "我的第2篇",
                "我的第3篇", "我的第4篇", "我的第5篇"), texts(list, R.id.tv_mypublish_title));
        // A rejected post does not open; an approved one does.
        row(list, 1).performClick();
        // Row 1 is a rejected post, so tapping it starts nothing.
        assertEquals(null, nextIntent());
        row(list, 2).performClick();
        next(MomentsDetailActivity.class);
        // Delete after confirming.
        row(list, 0).findViewById(R.id.iv_mypublish_delete).performClick();
        // Deletion waits for the confirmation dialog's positive answer.
        confirm();
        waitFor("deleted", () -> "删除成功".equals(toast()) && !texts(list, R.id.tv_mypublish_title).contains("复查结果"));
        // The store marks moment 208 deleted rather than dropping it.
        assertTrue(moment("208").deleted);

        click(home, R.id.rl_frmine_mycollect);
        MyCollectActivity collect = next(MyCollectActivity.class);
        RecyclerView kept = collect.findViewById(R.id.rcv_collectac);
        waitFor("collections", () -> kept.getAdapter().getItemCount() > 1);
        assertEquals(List.of("高血压患者的饮食建议", "帕金森病康复训练要点"), texts(kept, R.id.tv_mycollect_publishtitle));
        row(kept, 0).findViewById(R.id.iv_mycollect_collect).performClick();
        // The uncollected moment leaves the list at once, leaving only the other.
        waitFor("uncollected", () -> texts(kept, R.id.tv_mycollect_publishtitle).equals(List.of("帕金森病康复训练要点")));
        assertEquals("已取消收藏", toast());
        row(kept, 0).performClick();
        // The detail screen receives the moment id through this intent extra.
        assertEquals("204", next(MomentsDetailActivity.class).getIntent().getStringExtra("START_MOMENTS_DETAIL_IDKEY"));
    }

    // ---- helpers ----

    /** Taps the moment at a position of the home list and opens its detail. */
    private static MomentsDetailActivity openMoment(HomeActivity home, int pos) {
        // The wait for more than pos items makes sure the tapped row exists before it is clicked.
        RecyclerView moments = home.findViewById(R.id.rcv_homepage_circle_data);
        waitFor("moments", () -> moments.getAdapter().getItemCount() > pos);
        row(moments, pos).performClick();
        return next(MomentsDetailActivity.class);
    }

    /** The visible views of a class in a view tree, in drawing order. */
    private static <T extends View> List<T> views(View root, Class<T> cls, List<T> found) {
        // A view that is not visible is skipped along with its whole subtree, so a visible child
        // of a hidden parent is never collected.
        if (root.getVisibility() == View.VISIBLE) {
            if (cls.isInstance(root)) {
                found.add(cls.cast(root));
            }
            // The instanceof check sits in the loop condition, so a plain view runs the loop zero
            // times. Children are visited depth first, parent before child.
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), cls, found);
            }
        }
        return found;
    }

    /** The texts the user sees in a view tree. */
    private static String shown(View root) {
        // Each collected text is followed by a newline, so texts from separate views never run
        // together.
        StringBuilder text = new StringBuilder();
        for (TextView view : views(root, TextView.class, new ArrayList<>())) {
            text.append(view.getText()).append('\n');
        }
        return text.toString();
    }

    /** The resource an image view shows. */
    private static int icon(Activity activity, int id) {
        // Reads the resource id that Robolectric's drawable shadow recorded when the drawable was
        // created.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Finds a stored moment by id under the store lock; Optional.get throws NoSuchElementException
     * when no moment has that id.
     */
    private static Store.Moment moment(String id) {
        synchronized (StubServer.class) {
            return StubServer.store().moments.stream().filter(m -> m.id.equals(id)).findFirst().get();
        }
    }

    /** A new approved moment (not yet stored). */
    private static Store.Moment moment(String id, String circle, String uid, String title) {
        Store.Moment m = new Store.Moment();
        m.id = id;
        m.circle_id = circle;
        m.uid = uid;
        m.title = title;
        // The content is derived from the title, so no test has to supply it.
        m.content = title + "的内容";
        m.publish_time = "2024-04-01 10:00:00";
        return m;
    }

    /** Types a keyword into the search box and lets the search box's delayed reaction run. */
    private static void search(HomeSearchActivity search, String keyword) {
        type(search, R.id.et_view_doctor_searchbox, keyword);
        // Advancing the main looper by 600 ms runs any reaction the search box posts with a delay
        // shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The text of one view in every row, scrolling down through the list. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // The item count is read again on every pass, so rows added by a load-more during the walk
        // are visited too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = row(list, i).findViewById(id);
            // Rows without that view, such as the footer, are skipped instead of failing.
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** What the list's load-more footer says. */
    private static String footer(RecyclerView list) {
        // The footer is the adapter's last item; its shown texts are trimmed of the trailing
        // newline.
        return shown(row(list, list.getAdapter().getItemCount() - 1)).trim();
    }

    /**
     * Pulls the list down with a finger until the spinner runs, then lets the spinner's animation
     * end hand over to the listener (views are not drawn here, so the animation never ends).
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The gesture runs down the middle of the layout.
        float x = layout.getWidth() / 2f;
        // Starts at y = 10; twenty moves of 30 px each, 10 ms apart, drag to y = 610, which is 600
        // px down, and the release comes at 220 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 610, 0));
        // Once the drag is past the trigger distance, the layout is refreshing as soon as it is
        // released.
        assertTrue("not refreshing", layout.isRefreshing());
        // The listener is held in the support library's private field, read here by reflection; if
        // that field is renamed, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
