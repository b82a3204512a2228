/*
 * TextView that scrolls its own text sideways by posting itself as a Runnable that moves the
 * scroll offset 2 px every 5 ms. onDraw measures the text width once, on the first draw. Until
 * then textWidth is 0, so run does nothing unless the view is 40 px wide or less. startScroll and
 * startFor0 start the loop, and stopScroll ends it. initStart, start and initView only set
 * gravity, ellipsizing, single-line mode and the text colour.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;

public class MarqueeTextView extends TextView implements Runnable {

    /**
     * Set by stopScroll. run checks it only after applying one more 2 px step, then stops
     * reposting.
     */
    private boolean isStop = false;
    private int textWidth;
    private int currentScrollX;
    private Context mCtx;

    /**
     * The width is measured only on the first draw, so text set later is not re-measured.
     */
    private boolean isMeasure = false;

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
    }

    public MarqueeTextView(Context context) {
        super(context);
        mCtx = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isMeasure) {
            getTextWidth();
            isMeasure = true;
        }
    }

    private void getTextWidth() {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        textWidth = (int) paint.measureText(str);
    }

    @Override
    public void run() {
        // Scrolling only runs when the text is close to or wider than the view. For example, with
        // a width of 300, text 280 wide gives 320 >= 300 and scrolls, while text 200 wide gives
        // 240 < 300, which ends the loop without reposting.
        if (textWidth + 40 >= this.getWidth()) {
            currentScrollX += 2;
            this.scrollTo(currentScrollX, 0);
            if (isStop) {
                return;
            }
            // Once the text has scrolled 20 px past its end, the offset jumps to a negative value
            // so the text re-enters from the right. For example, with a width of 300 and a text
            // width of 500, once scrollX reaches 520 it jumps to -280, and the text starts 20 px
            // inside the right edge.
            if (this.getScrollX() >= textWidth + 20) {
                this.scrollTo(this.getWidth() * -1 + 20, 0);
                currentScrollX = this.getWidth() * -1 + 20;
            }
            this.postDelayed(this, 5);
        }
    }

    public void startScroll() {
        isStop = false;
        // Removing any pending post first stops two loops from running at once, which would double
        // the speed.
        this.removeCallbacks(this);
        this.post(this);
    }

    public void stopScroll() {
        isStop = true;
        currentScrollX = 0;
        this.scrollTo(currentScrollX, 0);
    }

    /**
     * Restarts from the left edge instead of from the current offset.
     */
    public void startFor0() {
        currentScrollX = 0;
        startScroll();
    }

    public void initStart() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setSingleLine(true);
        this.setTextColor(mCtx.getResources().getColor(R.color.set_color));
    }

    public void start() {
        this.setGravity(Gravity.LEFT);
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setSingleLine(true);
        this.setTextColor(mCtx.getResources().getColor(R.color.set_color));
    }

    public void initView() {
        this.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // MARQUEE uses TextView's own marquee, which is separate from the run loop above.
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.setSingleLine(true);
        this.setTextColor(mCtx.getResources().getColor(R.color.set_color));
    }
}
