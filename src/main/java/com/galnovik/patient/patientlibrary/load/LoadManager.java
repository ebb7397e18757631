package com.galnovik.patient.patientlibrary.load;

import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.R;

import java.util.ArrayDeque;

/**
 * Shows a loading / empty / failed page over a screen until loadSuccess().
 * The page lies in the window's content frame and covers the first list or scroll view on screen
 * (or, with none, the root given / the whole content when that is the window root), so toolbars,
 * filters and tabs outside the list stay usable.
 */
public class LoadManager {

    private final View root;
    private View stateView;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private TextView reloadView;
    private FrameLayout frame;
    private View list;

    private final ViewTreeObserver.OnGlobalLayoutListener placer = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            place();
        }
    };

    public LoadManager(View root) {
        this.root = root;
    }

    public void loadding() {
        show(true, root.getContext().getString(R.string.load_manager_loading), 0, null);
    }

    public void loadEmpty(String text) {
        loadEmpty(text, 0, null);
    }

    public void loadEmpty(String text, int imgRes) {
        loadEmpty(text, imgRes, null);
    }

    /**
     * An empty text shows the default empty text; imgRes 0 shows no image; a null listener shows
     * no reload button.
     */
    public void loadEmpty(String text, int imgRes, OnReloadListener listener) {
        show(false, TextUtils.isEmpty(text) ? root.getContext().getString(R.string.load_manager_empty) : text, imgRes, listener);
    }

    public void loadFail(OnReloadListener listener) {
        loadFail(null, listener);
    }

    public void loadFail(String msg, OnReloadListener listener) {
        show(false, TextUtils.isEmpty(msg) ? root.getContext().getString(R.string.load_manager_fail) : msg, 0, listener);
    }

    public void loadSuccess() {
        if (stateView != null && stateView.getParent() != null) {
            frame.getViewTreeObserver().removeGlobalOnLayoutListener(placer);
            frame.removeView(stateView);
        }
    }

    private void show(boolean loading, String text, int imgRes, final OnReloadListener listener) {
        if (!attach()) {
            return;
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        imageView.setVisibility(imgRes != 0 ? View.VISIBLE : View.GONE);
        if (imgRes != 0) {
            imageView.setImageResource(imgRes);
        }
        textView.setText(text);
        reloadView.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        reloadView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReload();
            }
        });
        place();
    }

    /**
     * Puts the page into the window's content frame; false while the root is in no window.
     */
    private boolean attach() {
        if (stateView == null) {
            stateView = LayoutInflater.from(root.getContext()).inflate(R.layout.load_manager, null);
            progressBar = (ProgressBar) stateView.findViewById(R.id.load_manager_progress);
            imageView = (ImageView) stateView.findViewById(R.id.load_manager_image);
            textView = (TextView) stateView.findViewById(R.id.load_manager_text);
            reloadView = (TextView) stateView.findViewById(R.id.load_manager_reload);
        }
        if (stateView.getParent() != null) {
            return true;
        }
        View content = root.getRootView().findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return false;
        }
        frame = (FrameLayout) content;
        frame.addView(stateView, new FrameLayout.LayoutParams(0, 0));
        frame.getViewTreeObserver().addOnGlobalLayoutListener(placer);
        return true;
    }

    /**
     * Sizes the page to the covered area; hides it while that area is not shown.
     */
    private void place() {
        if (stateView == null || stateView.getParent() != frame) {
            return;
        }
        View area = root == root.getRootView() || !isInside(root, frame) ? frame : root;
        if (list == null || !isInside(list, frame)) {
            // Chosen once, when first shown: the list on screen then belongs to this page.
            list = findList(area);
        }
        boolean shown = area.isShown() && (list == null || list.isShown());
        int visibility = shown ? View.VISIBLE : View.INVISIBLE;
        if (stateView.getVisibility() != visibility) {
            stateView.setVisibility(visibility);
        }
        if (!shown) {
            return;
        }
        Rect rect = bounds(area);
        if (list != null) {
            Rect listRect = bounds(list);
            // A list filling most of the room below its top is covered exactly; a short
            // (wrap_content) one is covered down to the bottom of the area.
            if (listRect.height() * 2 > rect.bottom - listRect.top) {
                rect = listRect;
            } else {
                rect.top = Math.max(rect.top, listRect.top);
            }
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stateView.getLayoutParams();
        if (lp.leftMargin != rect.left || lp.topMargin != rect.top
                || lp.width != rect.width() || lp.height != rect.height()) {
            lp.leftMargin = rect.left;
            lp.topMargin = rect.top;
            lp.width = rect.width();
            lp.height = rect.height();
            stateView.setLayoutParams(lp);
        }
    }

    private Rect bounds(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        if (view != frame) {
            frame.offsetDescendantRectToMyCoords(view, rect);
        }
        return rect;
    }

    private boolean isInside(View view, ViewGroup group) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == group) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    /**
     * First visible list or scroll view inside the area (breadth first), not counting this page.
     */
    private View findList(View area) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(area);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view == stateView || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }
}
