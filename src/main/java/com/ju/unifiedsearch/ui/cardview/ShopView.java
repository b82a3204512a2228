/*
 * Binds a shopping search result to a focusable card. updateView loads the poster and both corner
 * icons with Glide and shows the selling price. The market price appears struck through beside it
 * only when the selling price is set and lower. Child views are looked up in onFinishInflate, so
 * updateView must come after it, and handleFocus only mirrors focus into the selected state.
 */
package com.ju.unifiedsearch.ui.cardview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ju.uilib.focus.FocusRelativeLayout;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.ShopBean;

public class ShopView extends FocusRelativeLayout {
    private ShopBean shopBean;

    private ImageView posterView;//主图
    private ImageView leftTopIcon;//左上角图标
    private ImageView rightTopIcon;//右上角图标
    private TextView sellPrice;//售卖价格
    private TextView realPriceSign;//原价标签
    private TextView realPrice;//原价
    private LinearLayout realPriceLayout;//原价所在布局

    public ShopView(Context context) {
        super(context);
        init();
    }

    public ShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_shop_item, this);
    }

    /**
     * Paint.setFlags replaces all paint flags, so anti-aliasing is turned back on after the
     * strike-through flag is set on the market price and its sign.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        posterView = (ImageView)findViewById(R.id.shop_main_image);
        leftTopIcon = (ImageView)findViewById(R.id.left_top_icon);
        rightTopIcon = (ImageView)findViewById(R.id.right_top_icon);
        sellPrice = (TextView)findViewById(R.id.sell_price);
        realPriceSign = (TextView)findViewById(R.id.real_price_sign);
        realPrice = (TextView)findViewById(R.id.real_price);
        realPriceLayout = (LinearLayout)findViewById(R.id.real_price_layout);
        realPriceSign.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        realPriceSign.getPaint().setAntiAlias(true);
        realPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        realPrice.getPaint().setAntiAlias(true);
    }

    /**
     * A null bean leaves the card unchanged, and a non-null one must be a ShopBean or the cast
     * throws.
     */
    public void updateView(BaseBean baseBean){
        if (baseBean != null){
            shopBean = (ShopBean) baseBean;
            // Each image is cleared before its load so a reused card does not show the previous
            // item's pictures in the meantime.
            posterView.setImageBitmap(null);
            Glide.with(getContext()).load(shopBean.getmPosterUrl()).into(posterView);
            leftTopIcon.setImageBitmap(null);
            Glide.with(getContext()).load(shopBean.getmLeftTopIconUrl()).into(leftTopIcon);
            rightTopIcon.setImageBitmap(null);
            Glide.with(getContext()).load(shopBean.getRightTopUrl()).into(rightTopIcon);
            // The market price row depends on the selling price, and an empty selling price hides
            // it.
            if (TextUtils.isEmpty(shopBean.getPrice())) {
                realPriceLayout.setVisibility(GONE);
            } else {
                realPriceLayout.setVisibility(VISIBLE);
                realPrice.setText(shopBean.getMarketPrice());
            }
            sellPrice.setText(shopBean.getPrice());
            // With both prices present, the row is hidden when there is no discount. Price "99"
            // against market "129" keeps it visible, while "129" against "99", or "99" against
            // "99", hides it.
            if (!TextUtils.isEmpty(shopBean.getPrice()) && !TextUtils.isEmpty(shopBean.getMarketPrice())) {
                if (Double.valueOf(shopBean.getPrice()) >= Double.valueOf(shopBean.getMarketPrice()))
                    realPriceLayout.setVisibility(GONE);
            }
        }
    }

    public void handleFocus(boolean gainFocus) {
        setSelected(gainFocus);
    }
}
