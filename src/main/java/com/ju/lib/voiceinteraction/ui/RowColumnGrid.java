/*
 * Picks one marked grid item by row and column so spoken positions can select views. markGridItem
 * tags views. collectGridItem walks visible, in-parent views and stops at each marked one.
 * findGridItem drops items off screen, groups the rest into rows by vertical centre, and sorts
 * each row by horizontal centre. It then resolves the row, from the selection when none is given,
 * and wraps the chosen view in a Target carrying its adapter position when inside an AdapterView.
 * findGridFocusItem returns the focused or selected item without building rows.
 */
package com.ju.lib.voiceinteraction.ui;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ju.lib.voiceinteraction.R;
import com.ju.lib.voiceinteraction.ui.VoiceInteractionUIComponent.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * <pre>
 * 人为定义网格
 *   mark一个grid item，认为他们分布在一个网格中，尽量使相邻行列上数据的语音识别能够对应上。
 * </pre>
 */

public class RowColumnGrid {

    /**
     * Direction codes returned by getPosition, telling where one rect lies relative to another.
     */
    private static int POSITION_LEFT=0,POSITION_RIGHT=1,POSITION_DOWN=2,POSITION_UP=3;
    public static void unmarkGridItem(View view) {
        if(view !=null) {
            view.setTag(R.id.tag_gird_item,null);
        }
    }

    public static void markGridItem(View view) {
        if(view !=null) {
            // Any non-null tag marks the view; collectGridItem only tests for non-null.
            view.setTag(R.id.tag_gird_item,RowColumnGrid.class);
        }
    }

    @Nullable
    public static Target findGridItem(final View root, final int index) {
        // A row of -1 means the row containing the selected or focused item, or row 0 when there
        // is none.
        return findGridItem(root,-1,index);
    }
    @Nullable
    public static Target findGridItem(View root,int row,final int index) {
        ArrayList<View> list = new ArrayList<>();
        collectGridItem(root,list);
        int[] xy = new int[2];
        DisplayMetrics dm = root.getContext().getResources().getDisplayMetrics();
        // The screen size is used only to drop items lying completely outside the screen.
        int H = dm.heightPixels;
        int W = dm.widthPixels;
        int selectedPosition=-1;
        final ArrayList<Rect> rects = new ArrayList<>();
        for(int i=0;i<list.size();i++) {
            View item = list.get(i);
            item.getLocationOnScreen(xy);
            int x1 = xy[0];
            int y1 = xy[1];
            int x2 = x1 + item.getWidth();
            int y2 = y1 + item.getHeight();

            // An item survives if any part overlaps the screen. Removing it and stepping i back
            // keeps list and rects index-aligned, since rects only receives kept items.
            if (x2 <= 0 || x1 >= W || y2 <= 0 || y1 >= H) {
                list.remove(i);
                i--;
                continue;
            }

            rects.add(new Rect(x1,y1,x2,y2));

            // For an AdapterView child only the selected child matches, recorded by its list
            // index. The last matching item wins.
            if (item.getParent() instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) item.getParent();
                // An AdapterView child counts as selected only when its adapter position equals
                // the selected position. If several items match, the last one wins.
                if (adapterView.getPositionForView(item) == adapterView.getSelectedItemPosition()) {
                    selectedPosition = i;
                }
            }else if(item.hasFocus()||item.isFocused()){
                selectedPosition = i;
            }
        }
        // Each rect is compared with the first item of each row in turn. It joins a row when its
        // centre y lies inside that item's band, starts a new row just before one it lies above,
        // and otherwise goes to a new bottom row. Example: A y 0–100, B y 200–300, C y 20–80 give
        // rows [A, C] and [B].
        final LinkedList<LinkedList<Integer>> grid = new LinkedList<>();
        for(int i=0;i<rects.size();i++) {
            Rect r1 = rects.get(i);
            boolean has = false;
            for(int j=0;j<grid.size();j++) {
                LinkedList<Integer> line = grid.get(j);
                int index0 = line.getFirst();
                Rect r0 = rects.get(index0);
                int pos = getPosition(r0,r1);
                if(pos==POSITION_LEFT||pos==POSITION_RIGHT) {
                    line.add(i);
                    has = true;
                    break;
                }else if(pos==POSITION_UP) {
                    LinkedList<Integer> newLine = new LinkedList<>();
                    newLine.add(i);
                    grid.add(j,newLine);
                    has = true;
                    break;
                }
            }
            if(!has) {
                LinkedList<Integer> newLine = new LinkedList<>();
                newLine.add(i);
                grid.add(newLine);
            }
        }
        // Orders a row left to right by horizontal centre. Equal centres compare as zero.
        Comparator<Integer> comparator = new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                Rect r1 = rects.get(o1);
                Rect r2 = rects.get(o2);
                int c1 = r1.centerX();
                int c2 = r2.centerX();
                // Collections.sort is stable, so items with equal centres keep their insertion
                // order.
                return c1 < c2 ? -1 : (c1 == c2 ? 0 : 1);
            }
        };
        for(int r=0;r<grid.size();r++) {
            LinkedList<Integer> line = grid.get(r);
            Collections.sort(line,comparator);
        }
        // A negative row is resolved here. If the selected item somehow sits in no row, row stays
        // negative and null is returned below.
        if(row<0) {
            if(selectedPosition>=0) {
                Integer selected = selectedPosition;
                for (int r = 0; r < grid.size(); r++) {
                    LinkedList<Integer> line = grid.get(r);
                    if (line.contains(selected)) {
                        row = r;
                        break;
                    }
                }
            }else {
                row = 0;
            }
        }
        // An explicit row beyond the row count also yields null.
        if(row<0||row>=grid.size()) {
            return null;
        }
        final LinkedList<Integer> line = grid.get(row);
        // An index past the end of the row yields null. Values in a row are indexes into both
        // rects and list.
        if(index<line.size()) {
            int col = line.get(index);
            final View item = list.get(col);
            if (item.getParent() instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) item.getParent();
                int position = adapterView.getPositionForView(item);

                // The adapter position lets the Target refer to the item through its AdapterView.
                return new Target(item,position,adapterView);
            }

            return new Target(item);
        }
        return null;
    }
    @Nullable
    public static Target findGridFocusItem(final View root) {
        ArrayList<View> list = new ArrayList<>();
        collectGridItem(root,list);
        Target target = null;
        int[] xy = new int[2];
        root.getContext().getResources().getDisplayMetrics();
        final ArrayList<Rect> rects = new ArrayList<>();
        for(int i=0;i<list.size();i++) {
            View item = list.get(i);
            item.getLocationOnScreen(xy);
            int x1 = xy[0];
            int y1 = xy[1];
            int x2 = x1 + item.getWidth();
            int y2 = y1 + item.getHeight();

            rects.add(new Rect(x1,y1,x2,y2));

            if (item.getParent() instanceof AdapterView) {
                AdapterView adapterView = (AdapterView) item.getParent();
                int selectedPosition = adapterView.getSelectedItemPosition();
                if (adapterView.getPositionForView(item) == selectedPosition) {
                    target = new Target(item,selectedPosition,adapterView);
                    break;
                }
            }else if(item.hasFocus()||item.isFocused()){
                target=new Target(item);
                break;
            }
        }
        return target;
    }
    /**
     * 以 center 为中心，判断 target 在哪个方向
     * @return  POSITION_*
     */
    private static int getPosition(Rect center, Rect target) {
        int py = target.centerY();
        // Bounds are strict. With center top 0 and bottom 100 (centre 50), a target whose centre y
        // is 100 counts as DOWN, not a row neighbour. Equal centre x returns LEFT.
        if(py>center.top&&py<center.bottom) {
            if(target.centerX()>center.centerX()) {
                return POSITION_RIGHT;
            }
            return POSITION_LEFT;
        }
        if(target.centerY()>center.centerY()) {
            return POSITION_DOWN;
        }
        return POSITION_UP;
    }

    /**
     * 判断视图是否完全超出父视图的可见区域（无父视图时也视为超出）
     */
    private static boolean isOutParent(View child) {
        boolean out = true;
        ViewGroup parent = (ViewGroup) child.getParent();
        if(parent!=null) {
            // The parent's scroll offsets define its visible window in child coordinates. Example:
            // scrollY 500 and height 400 show 500–900, so a child spanning 100–300 is out.
            int pleft = parent.getScrollX();
            int pright = pleft + parent.getWidth();
            int ptop = parent.getScrollY();
            int pbottom = ptop + parent.getHeight();

            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();

            boolean hor = !(left < pright && right > pleft);
            boolean ver = !(bottom > ptop && top < pbottom);
            out = hor||ver;
        }
        return out;
    }

    private static void collectGridItem(View item,ArrayList<View> list) {
        // A hidden or out-of-parent view prunes its whole subtree.
        if(item.getVisibility()!=View.VISIBLE||isOutParent(item)) {
            return;
        }
        Object o = item.getTag(R.id.tag_gird_item);
        // Descent stops at a marked view, so marked views nested inside it are never collected.
        if(o!=null) {
            list.add(item);
            return;
        }
        if(item instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) item;
            int n = vg.getChildCount();
            for(int i=0;i<n;i++) {
                View child = vg.getChildAt(i);
                collectGridItem(child,list);
            }
        }
    }


}
