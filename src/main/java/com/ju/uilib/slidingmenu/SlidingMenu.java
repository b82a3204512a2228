/*
 * Hosts a menu view and a content view that slide horizontally, either dragged by the user through
 * a drag helper or animated by the open and close methods. A Builder, obtained from getBuilder and
 * finished with build(), supplies the two children and the geometry. The children are either views
 * or fragments placed in generated containers. The geometry is the menu's closed left, the
 * content's fully open left, the left menu width and the drag speed ratios. While one child is
 * dragged, the callback clamps it and moves the other in proportion unless closeRight is set, and
 * each settle animation advances frame by frame in computeScroll. The open and close methods
 * return false before build() or when already in place, but the state queries have no such guard.
 */
package com.ju.uilib.slidingmenu;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ju.uilib.slidingmenu.impl.OnMenuChangeListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 侧滑菜单
 */
public class SlidingMenu extends ViewGroup {
    /**
     * Settle animation length handed to the drag helper; build() replaces it with the Builder's
     * value.
     */
    private int duration = 200;
    private View content;
    private View menu;
    private ViewDragHelper dragHelper;
    /**
     * Menu left when closed, -menuWidth unless the Builder changes it; when it is 0, progress for
     * a dragged menu is taken from the content instead.
     */
    private int menuStartLeft;
    /**
     * Content left when fully open, menuWidth unless the Builder changes it; build() rejects this
     * and menuStartLeft both being 0.
     */
    private int contentEndLeft;
    /**
     * Horizontal step from the last clamp call; the position helpers scale it by the speed ratios,
     * so they rely on a clamp having run first.
     */
    private float moveDx;
    /**
     * Pixels the menu and content move per pixel of finger travel, set in build() as
     * |menuStartLeft| and contentEndLeft divided by slideWidth.
     */
    private float menuVel;
    private float contentVel;
    private int menuWidth;
    /**
     * While true, drag callbacks stop moving the other child; only the callback's runnable clears
     * it, and that runnable is posted only when the content's left equals leftMenuWidth.
     */
    private boolean closeRight = false;
    /**
     * moveMenu does nothing once the menu's left equals this; openAll sets 0 so the menu stops
     * there, while the other open and close methods set Integer.MAX_VALUE so the menu keeps
     * following.
     */
    private int targetMenuLeft = 0;
    private float currentX;
    /**
     * Content left at which only the left menu shows; the methods below treat 0, leftMenuWidth,
     * menuWidth - leftMenuWidth and menuWidth as the content's stops.
     */
    private int leftMenuWidth;
    private float lastX;
    private OnMenuChangeListener callback;

    /**
     * The counter is shared by all instances, so generated ids are unique across SlidingMenus.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private CallBack dragCallBack;

    public SlidingMenu(Context context) {
        super(context);
        init();
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the drag helper and its callback exist before any Builder is
     * used.
     */
    private void init() {
        dragCallBack = new CallBack();
        dragHelper = ViewDragHelper.create(this, 11, dragCallBack);
        dragHelper.setDuration(duration);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        initLayoutMenu(changed);
        initLayoutContent(changed);
        // Reported only when the bounds changed, so repeated layouts at the same size do not
        // notify.
        if (callback != null && changed) {
            callback.onLeftChange(content.getLeft());
        }
    }

    private void initLayoutContent(boolean changed) {
        if (content != null) {
            // A size change puts the content at leftMenuWidth across the full measured width, e.g.
            // width 1920 and leftMenuWidth 300 give 300 to 2220.
            if (changed) {
                final int width = getMeasuredWidth();
                final int height = getMeasuredHeight();
                content.layout(leftMenuWidth, 0, leftMenuWidth + width, height);
            } else {
                final int left = content.getLeft();
                final int right = content.getRight();
                content.layout(left, 0, right, getMeasuredHeight());
            }
        }
    }

    private void initLayoutMenu(boolean changed) {
        if (menu != null) {
            // A size change places the menu from 0 to menuWidth rather than at menuStartLeft;
            // otherwise its dragged position is kept, as for the content.
            if (changed) {
                final int height = getMeasuredHeight();
                menu.layout(0, 0, menuWidth, height);
            } else {
                final int left = menu.getLeft();
                final int right = menu.getRight();
                menu.layout(left, 0, right, getMeasuredHeight());
            }
        }
    }

    /**
     * Last exact size given by the parent; as fields they survive between passes, so a pass
     * without an EXACTLY spec reuses the old value, and both stay 0 until one arrives.
     */
    int mWidth;
    int mHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            int childWidthSpec;
            int childHeightSpec;
            // Content gets the full width and the menu menuWidth, exactly when this view's width
            // is known and as an upper bound otherwise; e.g. an exact 1920 by 1080 with menuWidth
            // 600 measures content 1920 by 1080 and menu 600 by 1080.
            if (mWidth == 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(view == content ? widthSize : menuWidth, MeasureSpec.AT_MOST);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(view == content ? mWidth : menuWidth, MeasureSpec.EXACTLY);
            }
            if (mHeight == 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
            }
            view.measure(childWidthSpec, childHeightSpec);
        }
        // Reports the stored size, which is 0 on any axis never measured exactly.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void computeScroll() {
        // Advances a running settle by one frame and asks for another draw until it finishes; each
        // smoothSlideViewTo below is followed by invalidate() so that this runs.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * 完全打开
     */
    public boolean openAll() {
        if (content == null || dragCallBack == null) {
            return false;
        }
        // Already fully open; the check uses menuWidth while the slide goes to contentEndLeft, and
        // the two are equal unless setContentEndLeft changed one.
        if (content.getLeft() == menuWidth) {
            return false;
        }
        // Lets moveMenu stop the menu once its left reaches 0 while the content slides.
        targetMenuLeft = 0;
        dragCallBack.smooth2End(true);
        return true;
    }

    /**
     * 打开右菜单
     *
     * @return 打开右菜单
     */
    public boolean openRightMenu() {
        if (content == null || dragCallBack == null) {
            return false;
        }
        // Counts as open at or beyond menuWidth - leftMenuWidth, so a fully open panel is not
        // pulled back; e.g. menuWidth 600 and leftMenuWidth 200 give a stop at 400.
        boolean opend = content.getLeft() >= menuWidth - leftMenuWidth ? true : false;
        if (opend) {
            return false;
        }
        targetMenuLeft = Integer.MAX_VALUE;
        dragHelper.smoothSlideViewTo(content, menuWidth - leftMenuWidth, 0);
        invalidate();

        return true;
    }

    /**
     * 全部关闭 不管左右
     */
    public boolean closeAll() {
        if (menu == null || dragCallBack == null) {
            return false;
        }
        // Closed is judged by the menu's position, but the close itself slides the content to 0
        // and lets the menu follow.
        boolean closed = menu.getLeft() == menuStartLeft;
        if (closed) {
            return false;
        }
        targetMenuLeft = Integer.MAX_VALUE;
        dragCallBack.smooth2Start(true);
        invalidate();
        return true;
    }

    /**
     * 关闭右菜单
     */
    public boolean closeRightMenu() {
        if (content == null || dragCallBack == null) {
            return false;
        }
        boolean isKinds;
        // Acts only from the two right-side stops, menuWidth when fully open or menuWidth -
        // leftMenuWidth.
        isKinds = content.getLeft() == menuWidth || content.getLeft() == menuWidth - leftMenuWidth;
        if (isKinds) {
            targetMenuLeft = Integer.MAX_VALUE;
            // From fully open, return to the left-menu stop with closeRight set so the menu stays
            // put; from the right stop, close to 0 with the menu following.
            if (content.getLeft() == menuWidth) {
                closeRight = true;
                dragHelper.smoothSlideViewTo(content, leftMenuWidth, 0);
            } else {
                dragHelper.smoothSlideViewTo(content, 0, 0);
            }
            invalidate();
            return true;

        } else {
            return false;
        }
    }

    /**
     * 关闭右边拉出的内容
     */
    public boolean closeFromRight() {
        if (content == null || dragCallBack == null) {
            return false;
        }
        // Any open position, left or right, closes to 0, and closeRight keeps the menu from
        // following.
        boolean isNotClose = content.getLeft() != 0;
        if (isNotClose) {
            closeRight = true;
            targetMenuLeft = Integer.MAX_VALUE;
            dragHelper.smoothSlideViewTo(content, 0, 0);
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开菜单
     */
    public boolean openLeftMenu() {
        if (content == null || dragCallBack == null) {
            return false;
        }
        // Slides to leftMenuWidth from anywhere, with the menu held by closeRight until the
        // runnable sees the content resting there.
        boolean isNotOpened = content.getLeft() != leftMenuWidth;
        if (isNotOpened) {
            closeRight = true;
            targetMenuLeft = Integer.MAX_VALUE;
            dragHelper.smoothSlideViewTo(content, leftMenuWidth, 0);
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭菜单
     */
    public boolean closeLeftMenu() {
        if (content == null || dragCallBack == null) {
            return false;
        }
        boolean isNeedClose = false;
        // Steps one stop down: fully open goes to menuWidth - leftMenuWidth and the left-menu stop
        // goes to 0; closeRight is not set, so the menu follows.
        isNeedClose = content.getLeft() == menuWidth || content.getLeft() == leftMenuWidth;
        if (isNeedClose) {
            targetMenuLeft = Integer.MAX_VALUE;
            if (content.getLeft() == menuWidth) {
                dragHelper.smoothSlideViewTo(content, menuWidth - leftMenuWidth, 0);
            } else {
                dragHelper.smoothSlideViewTo(content, 0, 0);
            }
            invalidate();
            return true;
        } else {
            return false;
        }

    }

    /**
     * 菜单在原位，且内容面板完全关闭或停在左菜单处
     */
    public boolean isCloseRight() {
        // Like isShowMiddle and isOpened, this dereferences content and menu without a null check,
        // so it needs build() first.
        return (content.getLeft() == 0 && menu.getLeft() == 0) || (menu.getLeft() == 0 && content.getLeft() == leftMenuWidth);
    }

    /**
     * 第二菜单是否完全打开
     */
    public boolean isShowMiddle() {
        // True at either right-side stop; when leftMenuWidth is half of menuWidth that stop equals
        // the left one, e.g. 600 and 300 both give 300.
        return (content.getLeft() == menuWidth) || (content.getLeft() == menuWidth - leftMenuWidth);
    }

    public boolean isOpened() {
        // Open means the menu's left is 0, wherever the content is.
        return menu.getLeft() == 0;
    }

    /**
     * The listener gets the content's left on each layout with changed bounds and on every
     * position change the drag helper reports.
     */
    public void setCallback(OnMenuChangeListener callback) {
        this.callback = callback;
    }

    private class CallBack extends android.support.v4.widget.ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be grabbed; the clamp below decides where it can go.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            // dx is stored first because getContentNewLeft and getMenuNewLeft scale it.
            moveDx = dx;
            if (child == content) {
                // The helper's proposed left is replaced by the previous left plus dx times
                // contentVel, kept within 0 to contentEndLeft; e.g. a ratio of 0.5 moves a content
                // at 100 to 110 on a 20 pixel drag.
                int needLeft = getContentNewLeft(left - dx);
                if (needLeft <= contentEndLeft) {
                    return needLeft < 0 ? 0 : needLeft;
                } else {
                    return contentEndLeft;
                }
            } else if (child == menu) {
                // The menu steps by dx times menuVel and never passes 0; a step that reaches 0
                // falls through to return 0.
                int newLeft = getMenuNewLeft(left - dx);
                if (newLeft < 0) {
                    return newLeft < 0 ? newLeft : 0;
                }
            }
            // Any other child is held at left 0.
            return 0;
        }

        private int getContentNewLeft(int left) {
            // Adds the stored moveDx again on every call, so the result depends on the last clamp
            // step as well as on the given left.
            int newLeft = (int) (left + contentVel * moveDx);
            if (newLeft > contentEndLeft) {
                return contentEndLeft;
            }
            return newLeft;
        }

        private int getMenuNewLeft(int left) {
            int newLeft = (int) (left + menuVel * moveDx);
            if (newLeft > 0) {
                return 0;
            }
            return newLeft;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            if (callback != null) {
                // Reported before the closeRight check, so the listener sees every change even
                // when the other child is not synced.
                callback.onLeftChange(content.getLeft());
            }
            float changePercent;
            if (closeRight) {
                // While closeRight holds, only watch for the content reaching leftMenuWidth; the
                // runnable checks again 10 ms later, and any earlier post is dropped so just one
                // check runs.
                if (content.getLeft() == leftMenuWidth) {
                    content.removeCallbacks(runnable);
                    content.postDelayed(runnable, 10);
                }
            } else {
                if (changedView == content) {
                    // A content with no travel takes progress from the menu's predicted left;
                    // otherwise progress is left divided by contentEndLeft, e.g. 150 of 600 gives
                    // 0.25.
                    if (contentEndLeft == 0) {
                        int menuLeft = menu.getLeft();
                        menuLeft = getMenuNewLeft(menuLeft);
                        changePercent = (menuStartLeft - menuLeft) / (float) menuStartLeft;
                    } else {
                        changePercent = (float) left / contentEndLeft;
                    }
                    moveMenu(changePercent);
                }
                if (changedView == menu) {
                    // Mirror case for a dragged menu: progress is the distance from menuStartLeft,
                    // e.g. -450 from -600 gives 0.25, or comes from the content when the menu has
                    // no travel.
                    if (menuStartLeft == 0) {
                        int contentLeft = content.getLeft();
                        contentLeft = getContentNewLeft(contentLeft);
                        changePercent = contentLeft / (float) contentEndLeft;
                    } else {
                        changePercent = (menuStartLeft - left) / (float) menuStartLeft;
                    }
                    moveContent(changePercent);
                }
            }
        }

        /**
         * 移动菜单
         *
         * @param changePercent （0-1）
         */
        private void moveMenu(float changePercent) {
            // Zero progress and progress beyond ±1 leave the menu where it is, so a content
            // reaching exactly 0 does not move the menu.
            if (changePercent == 0) {
                return;
            } else if (changePercent > 1 || changePercent < -1) {
                return;
            }
            int menuLeft = menu.getLeft();
            if (menuLeft == targetMenuLeft) {
                return;
            }
            // Maps progress 0 to 1 onto menuStartLeft to 0, e.g. 0.25 with -600 gives -450;
            // negative progress such as -0.5 gives -900, which the second branch holds at
            // menuStartLeft; offsets are deltas, hence subtracting menuLeft.
            float menuTempLeftF = -menuStartLeft * changePercent + menuStartLeft;
            if (0 < menuTempLeftF) {
                menu.offsetLeftAndRight(-menuLeft);
            } else if (menuTempLeftF < menuStartLeft) {
                menu.offsetLeftAndRight(menuStartLeft - menuLeft);
            } else {
                menu.offsetLeftAndRight((int) (menuTempLeftF - menuLeft));
            }
        }

        /**
         * 移动内容面板
         *
         * @param changePercent （0-1）
         */
        private void moveContent(float changePercent) {
            if (changePercent == 0) {
                return;
            } else if (changePercent > 1 || changePercent < -1) {
                return;
            }
            int contentLeft = content.getLeft();
            // Maps progress onto 0 to contentEndLeft and clamps both ends, e.g. 0.5 with 600 moves
            // the content to 300; the current left is subtracted because offsets are deltas.
            float left = contentEndLeft * changePercent;
            if (left > contentEndLeft) {
                content.offsetLeftAndRight(contentEndLeft - contentLeft);
            } else if (left <= 0) {
                content.offsetLeftAndRight(-contentLeft);
            } else {
                content.offsetLeftAndRight((int) (left - contentLeft));
            }
        }

        /**
         * 收起内容面板
         */
        public void smooth2Start(boolean isMoveContent) {
            // The content goes to 0 or the menu to menuStartLeft; invalidate() starts the frames
            // that computeScroll drives.
            if (isMoveContent) {
                dragHelper.smoothSlideViewTo(content, 0, 0);
            } else {
                dragHelper.smoothSlideViewTo(menu, menuStartLeft, 0);
            }
            invalidate();
        }

        /**
         * 展开内容面板
         */
        public void smooth2End(boolean isMoveContent) {
            // The content goes to contentEndLeft or the menu to 0.
            if (isMoveContent) {
                dragHelper.smoothSlideViewTo(content, contentEndLeft, 0);
            } else {
                dragHelper.smoothSlideViewTo(menu, 0, 0);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling faster than 600 either way settles fully open or closed; the content is
            // animated unless contentEndLeft is 0, and then the menu is.
            if (xvel > 600) {
                smooth2End(contentEndLeft == 0 ? false : true);
            } else if (xvel < -600) {
                smooth2Start(contentEndLeft == 0 ? false : true);
            } else {
                // A slower release settles toward the nearer end: content released at 350 of 600
                // passes the midpoint 300 and opens, and a menu at -200 with menuStartLeft -600 is
                // above -300 and opens too.
                if (contentEndLeft == 0) {
                    int left = menu.getLeft();
                    smooth2StartOrEnd(left, menuStartLeft, false);

                } else {
                    int left = content.getLeft();
                    smooth2StartOrEnd(left, contentEndLeft, true);
                }
            }
        }

        private void smooth2StartOrEnd(int left, int endLeft, boolean isMoveContent) {
            if (left > endLeft / 2) {
                smooth2End(isMoveContent);
            } else {
                smooth2Start(isMoveContent);
            }
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Clears closeRight only if the content is still at leftMenuWidth when this runs,
                // so a slide that merely passed that point leaves the flag set.
                if (leftMenuWidth == content.getLeft()) {
                    closeRight = false;

                }
            }
        };
    }

    /**
     * 用于创建建造者
     */
    public Builder getBuilder(View content, View menu, int menuWidth) {
        // The returned Builder changes nothing until build() is called on it.
        return new Builder(content, menu, menuWidth);
    }

    public Builder getBuilder(Fragment content, Fragment menu, FragmentManager fragmentManager, int menuWidth) {
        return new Builder(content, menu, fragmentManager, menuWidth);
    }

    /**
     * 建造者，根据参数创建一个类，传参到主类
     */
    public class Builder {
        /**
         * Containers made only by the fragment constructor; null in the view variant, which is how
         * build() tells the two apart.
         */
        private FrameLayout contentLayout;
        private FrameLayout menuLayout;
        Fragment contentFragment;
        Fragment menuFragment;
        private FragmentManager fragmentManager;
        View content;
        View menu;
        int menuWidth;
        int menuStartLeft;
        int contentEndLeft;
        private int duration = SlidingMenu.this.duration;
        /**
         * Finger travel mapped to a full slide; both constructors set it to menuWidth, no setter
         * changes it, and it divides both speed ratios.
         */
        int slideWidth;
        /**
         * The fragment constructor sets this to menuWidth / 2; the view constructor leaves it 0
         * unless setLeftMenuWidth is called.
         */
        int leftMenuWidth;
        /**
         * Read only for fragments: true adds the menu container last so it draws over the content.
         */
        boolean isCover;

        public Builder(View content, View menu, int menuWidth) {
            this.content = content;
            this.menu = menu;
            this.menuWidth = menuWidth;
            this.menuStartLeft = -menuWidth;
            this.contentEndLeft = menuWidth;
            slideWidth = menuWidth;
        }

        public Builder(Fragment content, Fragment menu, FragmentManager fragmentManager, int menuWidth) {
            // The containers need ids before fragments can be added into them, hence generateId().
            contentLayout = new FrameLayout(getContext());
            contentLayout.setId(generateId());
            menuLayout = new FrameLayout(getContext());
            menuLayout.setId(generateId());
            contentFragment = content;
            menuFragment = menu;
            this.menuWidth = menuWidth;
            this.menuStartLeft = -menuWidth;
            this.contentEndLeft = menuWidth;
            this.fragmentManager = fragmentManager;
            slideWidth = menuWidth;
            leftMenuWidth = menuWidth / 2;
            isCover = false;

        }

        public Builder setMenuStartLeft(int menuStartLeft) {
            this.menuStartLeft = menuStartLeft;
            return this;
        }

        public Builder setContentEndLeft(int contentEndLeft) {
            this.contentEndLeft = contentEndLeft;
            return this;
        }

        public Builder setCover(boolean value) {
            this.isCover = value;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setLeftMenuWidth(int halfMenu) {
            this.leftMenuWidth = halfMenu;
            return this;
        }

        public void build() {
            SlidingMenu.this.menuWidth = this.menuWidth;
            SlidingMenu.this.menuStartLeft = this.menuStartLeft;
            SlidingMenu.this.contentEndLeft = this.contentEndLeft;
            // With menuWidth 600 and setContentEndLeft(300), the content moves 0.5 pixels per
            // pixel dragged while the menu keeps 1.
            contentVel = contentEndLeft / (float) slideWidth;
            menuVel = Math.abs(menuStartLeft) / (float) slideWidth;
            SlidingMenu.this.duration = this.duration;
            dragHelper.setDuration(SlidingMenu.this.duration);
            SlidingMenu.this.leftMenuWidth = this.leftMenuWidth;

            // The fields above are copied before this check, so they stay changed when it throws.
            if (menuStartLeft == 0 && contentEndLeft == 0) {
                throw new RuntimeException("不能同时设置 menuStartLeft、contentEndLeft为0");
            }
            // The menu is added first so the content, added later, draws above it; a second
            // build() would add the same views again, which ViewGroup rejects for views that
            // already have a parent.
            if (content != null && menu != null) {
                addView(menu);
                addView(content);
                SlidingMenu.this.menu = menu;
                SlidingMenu.this.content = content;
            }
            if (contentLayout != null && menuLayout != null) {
                //上下位置
                if (isCover) {
                    addView(contentLayout);
                    addView(menuLayout);
                } else {
                    addView(menuLayout);
                    addView(contentLayout);
                }
                // Both fragments go into one transaction tagged "content" and "menu"; commit()
                // schedules it, so they appear after their containers are attached.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(contentLayout.getId(), contentFragment, "content");
                fragmentTransaction.add(menuLayout.getId(), menuFragment, "menu");
                fragmentTransaction.commit();
                SlidingMenu.this.menu = menuLayout;
                SlidingMenu.this.content = contentLayout;
            }
            invalidate();
        }

    }

    /**
     * 生成ID
     */
    private int generateId() {
        // Read, compute the next value and retry if another thread changed the counter in between;
        // ids start at 1 and go back to 1 after 0x00ffffff, so 0 is never returned.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00ffffff) newValue = 1;
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
