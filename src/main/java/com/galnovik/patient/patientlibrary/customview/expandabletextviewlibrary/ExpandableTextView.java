/*
 * Shows content either in full or cut to its first MAX_LINES lines, with a coloured link at the
 * end of the text when the content needs more lines than that. buildText measures the raw content
 * with a StaticLayout at the current text width, appends the link, and records the link's
 * character range in linkStart and linkEnd. onMeasure and rebuild both call buildText, and
 * builtWidth stops the same width from being built twice. onTouchEvent uses the recorded link
 * range to decide whether a tap toggles the status. Each toggle rebuilds the text and then passes
 * the new status to the listener.
 */
package com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.app.StatusType;

/**
 * Text that collapses to its first MAX_LINES lines with a "全文" link when longer, and shows
 * everything with a "收起" link when expanded. Tapping the link toggles and tells the listener
 * the new status; touches elsewhere go to the parent (row clicks keep working).
 */
public class ExpandableTextView extends TextView {

    private static final int MAX_LINES = 4;
    private static final String ELLIPSIS = "...";
    private static final String EXPAND_TEXT = "全文";
    private static final String CONTRACT_TEXT = "收起";
    private static final int LINK_COLOR = Color.parseColor("#0baaff");

    private String content = "";
    private StatusType currStatus = StatusType.STATUS_CONTRACT;
    private OnExpandOrContractClickListener expandOrContractClickListener;
    /**
     * Width the shown text was built for, -1 when it must be rebuilt.
     */
    private int builtWidth = -1;
    /**
     * Character range of the link inside the shown text, or -1 for both when the content fits and
     * no link is shown; linkEnd is the text length because the link is always appended last.
     */
    private int linkStart = -1;
    private int linkEnd = -1;
    /**
     * True from an ACTION_DOWN on the link until the gesture ends, so the rest of that gesture is
     * handled here and not by TextView.
     */
    private boolean linkPressed;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the text, collapsed.
     */
    public void setContent(String content) {
        // A null content is stored as empty text, so StaticLayout and charAt never see null.
        this.content = content == null ? "" : content;
        // New content always starts collapsed, even if the previous content was expanded.
        currStatus = StatusType.STATUS_CONTRACT;
        rebuild();
    }

    public void setCurrStatus(StatusType currStatus) {
        this.currStatus = currStatus;
        rebuild();
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener expandOrContractClickListener) {
        this.expandOrContractClickListener = expandOrContractClickListener;
    }

    private void rebuild() {
        // Forces the next onMeasure to build again even when the width has not changed, because
        // the content or status has.
        builtWidth = -1;
        requestLayout();
        // Before the first layout getWidth() is 0, so nothing is built here and onMeasure builds
        // the text instead; once laid out, the text is replaced at once.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width > 0) buildText(width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width limit lines break only at line feeds.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE >> 2
                : MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Building only when the width changes matters because super.setText requests another
        // layout; without this check each measure would rebuild the text and request layout again.
        if (width > 0 && width != builtWidth) buildText(width);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void buildText(int width) {
        builtWidth = width;
        // The raw content is laid out with the view's own paint, line spacing and font padding, so
        // its line count matches how TextView would wrap it at this width.
        Layout layout = new StaticLayout(content, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Content of MAX_LINES lines or fewer is shown as is, with no link and nothing to tap.
        if (layout.getLineCount() <= MAX_LINES) {
            text.append(content);
            linkStart = linkEnd = -1;
        } else if (currStatus == StatusType.STATUS_EXPAND) {
            text.append(content).append(" ");
            linkStart = text.length();
            text.append(CONTRACT_TEXT);
        } else {
            // Cut the last shown line until it fits with "... 全文".
            int lineStart = layout.getLineStart(MAX_LINES - 1);
            // getLineEnd includes a trailing line feed; the loop drops it so the suffix stays on
            // the fourth line and does not move to a fifth.
            int end = layout.getLineEnd(MAX_LINES - 1);
            float suffixWidth = getPaint().measureText(ELLIPSIS + " " + EXPAND_TEXT);
            // Characters are removed one at a time until the fourth line plus the suffix fits the
            // width; if nothing fits, end reaches lineStart and the fourth line shows only the
            // suffix.
            while (end > lineStart && (content.charAt(end - 1) == '\n'
                    || getPaint().measureText(content, lineStart, end) + suffixWidth > width)) {
                end--;
            }
            text.append(content, 0, end).append(ELLIPSIS).append(" ");
            linkStart = text.length();
            text.append(EXPAND_TEXT);
        }
        if (linkStart >= 0) {
            linkEnd = text.length();
            text.setSpan(new ForegroundColorSpan(LINK_COLOR), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press that starts on the link returns true to receive the rest of the gesture;
                // any other press is handled by TextView, so a parent row can still receive its
                // click.
                linkPressed = isOnLink(event);
                return linkPressed || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (linkPressed) {
                    linkPressed = false;
                    // The status toggles only if the finger is still on the link when it lifts;
                    // the event is consumed either way.
                    if (isOnLink(event)) toggle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                linkPressed = false;
                break;
            default:
                // Moves during a link press are consumed so TextView does not start its own
                // handling partway through.
                if (linkPressed) return true;
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnLink(MotionEvent event) {
        Layout layout = getLayout();
        // With no link, or before the text has a layout, no touch can hit the link.
        if (linkStart < 0 || layout == null) return false;
        // Converts view coordinates into layout coordinates by removing the padding and adding the
        // scroll.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Rejects touches in the empty area beside a line; without this check
        // getOffsetForHorizontal would snap them to the nearest character, for example the end of
        // the link.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) return false;
        int offset = layout.getOffsetForHorizontal(line, x);
        return offset >= linkStart && offset <= linkEnd;
    }

    private void toggle() {
        currStatus = currStatus == StatusType.STATUS_CONTRACT ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT;
        // The text is rebuilt before the listener runs, so the listener sees the view already in
        // its new state.
        rebuild();
        if (expandOrContractClickListener != null) {
            expandOrContractClickListener.onClick(this, currStatus);
        }
    }

    public interface OnExpandOrContractClickListener {
        void onClick(ExpandableTextView tv, StatusType currentStatus);
    }
}
