/*
 * Turns one channel's VIP price entries into list rows, each showing a term badge, the final price
 * as digit images, a per-month price, the original price and an optional discount superscript.
 * getView reuses rows through an ItemView holder. getPrice picks the final price, original price
 * and discount and records a price type. showPriceView and setPriceImg draw whole units of the
 * final price, getAverage fills the term-dependent texts, and the discount block reads the price
 * type. Rows with voice phrases pass them to VoiceUtils.addLocalCmd and forward clicks to the
 * VoiceListViewListener. setChannelInfoListBean must run first, or getCount stays 0.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.listener.VoiceListViewListener;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.view.SuperscriptView;
import com.zalmevik.sdk.domain.VIPPrice;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VipAlladapter extends BaseAdapter{


    private String TAG="VipAlladapter";
    /**
     * Price entries of the current channel; this stays null until setChannelInfoListBean is
     * called.
     */
    private List<VIPPrice.MemberPriceListBean.ChannelInfoListBean.PriceBean> priceBeanList;
    private Context mContext;
    private  VIPPrice.MemberPriceListBean.ChannelInfoListBean channelInfoListBean;

    private VoiceListViewListener mListener;
    public VipAlladapter(Context mContext) {
        this.mContext=mContext;
    }
   /**
    * Replaces both the price list and the channel bean but does not call notifyDataSetChanged, so
    * a list that is already showing needs a refresh from the caller.
    */
   public void setChannelInfoListBean(VIPPrice.MemberPriceListBean.ChannelInfoListBean channelInfoListBean){
        this.priceBeanList=channelInfoListBean.getPrice();
        this.channelInfoListBean=channelInfoListBean;

    }

    public VIPPrice.MemberPriceListBean.ChannelInfoListBean getChannelInfoListBean(){
        return channelInfoListBean;
    }

    public void setVoiceListener(VoiceListViewListener listener){
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Null and empty both yield 0 rows.
        if (priceBeanList!=null&&priceBeanList.size()>0){
            return priceBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always 0; rows are identified only by the
        // position that the click listener passes on.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemView itemView;
        // Views are looked up and cached in an ItemView tag only for a new row. A recycled
        // convertView brings its old holder back, including the priceType and timeSlotType from
        // its last bind.
        if (convertView==null){
            itemView = new ItemView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_vip_renewals_item, null);
            itemView.rl=(FrameLayout)convertView.findViewById(R.id.rl_vip_renewals_item);
            itemView.ll= (LinearLayout) convertView.findViewById(R.id.ll_vip_renewals_item);
            itemView.hundreds=(ImageView)convertView.findViewById(R.id.hundreds_vip_renewals_item);
            itemView.decade=(ImageView)convertView.findViewById(R.id.decade_vip_renewals_item);
            itemView.single=(ImageView)convertView.findViewById(R.id.single_digit_vip_renewals_item);
            itemView.timeslot=(ImageView)convertView.findViewById(R.id.timeslot_vip_renewals_item);
            itemView.costprice = (TextView) convertView.findViewById(R.id.costprice_vip_renewals_item);
            itemView.averageprice = (TextView) convertView.findViewById(R.id.averageprice_vip_renewals_item);
            itemView.discountTv=(SuperscriptView) convertView.findViewById(R.id.discount_tv_vip_renewals_item);

            convertView.setTag(itemView);

        }else {
            itemView = (ItemView) convertView.getTag();
        }



        // A row whose entry is null is returned without rebinding, so a recycled view keeps what
        // it last showed.
        if (itemView!=null&&priceBeanList!=null&&priceBeanList.get(position)!=null){
            final VIPPrice.MemberPriceListBean.ChannelInfoListBean.PriceBean priceBean=priceBeanList.get(position);

            // Pricing model 1 to 4 selects month, quarter, half-year or year in getAverage.
            int PricingModel=priceBeanList.get(position).getPricing_model();
            //获取原价and实际价格
            List<Integer> pricelist = getPrice(itemView,priceBean);
            String price_voice = priceBean.getPrice_voice();
            // price_voice is split on the full-width comma '，'. Several parts go to
            // VoiceUtils.addLocalCmd as a list and a single part as the plain string, e.g. 'A，B'
            // becomes [A, B].
            if(!TextUtils.isEmpty(price_voice)){
                if(price_voice.split("，").length > 1){
                    String[] price_str = price_voice.split("，");
                    ArrayList<String> price_list = new ArrayList<>(Arrays.asList(price_str));
                    VoiceUtils.addLocalCmd(convertView,price_list,mContext);
                }else {
                    VoiceUtils.addLocalCmd(convertView,price_voice,mContext);
                }
                //点击监听
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG,"onClick ===>:执行到了");
                        if (mListener!=null){
                            mListener.click(position);
                        }
                    }
                });
            }else {
                // Cleared so a recycled row does not keep the listener of the item it showed
                // before.
                convertView.setOnClickListener(null);
            }


            // getPrice returns the final price, original price and discount in that order. Integer
            // division by 100 drops the last two digits of the final price, e.g. 2990 is drawn as
            // 29.
            if(pricelist.size()==3){
                //设置三个价格
                showPriceView(itemView, pricelist.get(0)/100);
                //设置时间段和最终价格
                getAverage(itemView,pricelist,PricingModel);
            }else {
                itemView.hundreds.setVisibility(View.INVISIBLE);
                itemView.decade.setVisibility(View.INVISIBLE);
                itemView.single.setVisibility(View.INVISIBLE);
                itemView.averageprice.setText("数据错误");
                itemView.costprice.setText("数据错误");

            }


            //设置折扣
                if (itemView.priceType==1||itemView.priceType==2){
                    if (pricelist.get(2)>0&&pricelist.get(2)<100){
                            itemView.discountTv.setVisibility(View.VISIBLE);
                            String string = PayUtils.formatNum(pricelist.get(2)) + "折";
                            // start is the index of 折, so the first span covers the number and the
                            // second covers only 折. The sizes are absolute pixels: 18/14 on narrow
                            // screens and 26/20 otherwise.
                            int start = string.indexOf("折");
                            int end = string.length();
                            SpannableString textSpan = new SpannableString(string);
                            if (is720PDevice()){
                                textSpan.setSpan(new AbsoluteSizeSpan(18), 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                textSpan.setSpan(new AbsoluteSizeSpan(14), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }else {
                                textSpan.setSpan(new AbsoluteSizeSpan(26), 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                textSpan.setSpan(new AbsoluteSizeSpan(20), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                            itemView.discountTv.setText(textSpan);
                        }else {
                            itemView.discountTv.setVisibility(View.GONE);
                        }

                }else {
                    itemView.discountTv.setVisibility(View.GONE);
                }
        }


        return convertView;
    }

    /**
     * Any display narrower than 1300 pixels counts as the small layout, e.g. a width of 1280
     * returns true and 1920 returns false.
     */
    private boolean is720PDevice() {
        Resources resources = mContext.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        if (width < 1300) {
            return true;
        }

        return false;
    }


    /**
     * Each model sets the term badge and background, then divides the final price by the number of
     * months with integer division. For example, model 4 with 12000 shows 1000 per month, while
     * model 1 shows the price unchanged.
     */
    private void getAverage(ItemView itemView,List<Integer> price,int PricingModel) {
        switch (PricingModel) {
            case 1:
                itemView.timeSlotType = 1;
                setUpTimeSlotView(itemView,R.dimen.dimen_130,R.drawable.term_1months,0);
                // Comparing intValue compares the numbers rather than the Integer objects. Equal
                // prices hide the original-price label with INVISIBLE, so the layout keeps its
                // space.
                if(price.get(0).intValue() == price.get(1).intValue()){
                    itemView.costprice.setVisibility(View.INVISIBLE);
                }else {
                    itemView.costprice.setVisibility(View.VISIBLE);
                    itemView.costprice.setText("原价" + PayUtils.formatMoneyNoChineseWord(price.get(1)) + "元/月");
                }
                itemView.averageprice.setText(PayUtils.formatMoneyNoChineseWord1(price.get(0)));//实际价格
                itemView.ll.setBackgroundResource(R.drawable.bg_1months);

                break;
            case 2:
                itemView.timeSlotType = 2;
                setUpTimeSlotView(itemView,R.dimen.dimen_130,R.drawable.term_1seasons,0);

                if (price.get(0).intValue() == price.get(1).intValue()) {
                    itemView.costprice.setVisibility(View.INVISIBLE);
                }else {
                    itemView.costprice.setVisibility(View.VISIBLE);
                    // The original price is shown for the whole period (元/季 here), while
                    // averageprice shows the per-month share.
                    itemView.costprice.setText("原价" + PayUtils.formatMoneyNoChineseWord(price.get(1)) + "元/季");
                }

                itemView.averageprice.setText(PayUtils.formatMoneyNoChineseWord1(price.get(0)/3));//实际价格
                itemView.ll.setBackgroundResource(R.drawable.bg_1seasons);
                break;
            case 3:
                itemView.timeSlotType = 3;
                // Half-year uses the wider dimen_150 badge; the other terms use dimen_130.
                setUpTimeSlotView(itemView,R.dimen.dimen_150,R.drawable.term_halfayear,0);
                if(price.get(0).intValue() == price.get(1).intValue()){
                    itemView.costprice.setVisibility(View.INVISIBLE);
                }else {
                    itemView.costprice.setVisibility(View.VISIBLE);
                    itemView.costprice.setText("原价" + PayUtils.formatMoneyNoChineseWord(price.get(1)) + "元/半年");
                }
                itemView.averageprice.setText(PayUtils.formatMoneyNoChineseWord1(price.get(0)/6));//实际价格

                itemView.ll.setBackgroundResource(R.drawable.bg_halfayear);

                break;
            case 4:
                itemView.timeSlotType = 4;
                setUpTimeSlotView(itemView,R.dimen.dimen_130,R.drawable.term_1years,0);
                if(price.get(0).intValue() == price.get(1).intValue()){
                    itemView.costprice.setVisibility(View.INVISIBLE);
                }else {
                    itemView.costprice.setVisibility(View.VISIBLE);
                    itemView.costprice.setText("原价" + PayUtils.formatMoneyNoChineseWord(price.get(1)) + "元/年");
                }
                itemView.averageprice.setText(PayUtils.formatMoneyNoChineseWord1(price.get(0)/12));//实际价格

                itemView.ll.setBackgroundResource(R.drawable.bg_1years);

                break;
            // An unknown model changes nothing, so a recycled row keeps its previous badge, texts
            // and timeSlotType.
            default:
                break;
        }

    }

/**
 * Shows only as many digit images as the number has, using GONE for the rest so the remaining
 * digits close up. For example, 7 shows only the single digit, and 305 shows 3, 0 and 5.
 */
private void showPriceView(final ItemView itemholder,int price) {
    if (price >= 0) {
        if (price < 10) {
            itemholder.hundreds.setVisibility(View.GONE);
            itemholder.decade.setVisibility(View.GONE);
            itemholder.single.setVisibility(View.VISIBLE);
            setPriceImg(itemholder.single, price);
        } else if (price > 9 && price < 100) {
            itemholder.hundreds.setVisibility(View.GONE);
            itemholder.decade.setVisibility(View.VISIBLE);
            itemholder.single.setVisibility(View.VISIBLE);
            setPriceImg(itemholder.decade, price / 10);
            setPriceImg(itemholder.single, price % 10);
        } else if (price > 99 && price < 1000) {
            itemholder.hundreds.setVisibility(View.VISIBLE);
            itemholder.decade.setVisibility(View.VISIBLE);
            itemholder.single.setVisibility(View.VISIBLE);
            setPriceImg(itemholder.hundreds, price / 100);
            setPriceImg(itemholder.decade, (price / 10) % 10);
            setPriceImg(itemholder.single, price % 10);
        } else {
            // Values of 1000 or more hide all three digits with INVISIBLE, and negative values are
            // handled the same way below.
            Log.e(TAG, "有错误，价格为大于1000的数");
            itemholder.hundreds.setVisibility(View.INVISIBLE);
            itemholder.decade.setVisibility(View.INVISIBLE);
            itemholder.single.setVisibility(View.INVISIBLE);
        }
    } else {
        Log.e(TAG, "有错误价格为小于0的数");
        itemholder.hundreds.setVisibility(View.INVISIBLE);
        itemholder.decade.setVisibility(View.INVISIBLE);
        itemholder.single.setVisibility(View.INVISIBLE);
    }
}


    /**
     *定价信息集合
     * 0为价格
     * 1为原价
     * 2为折扣
     * @param priceBean
     * @return
     */
    private List<Integer> getPrice(ItemView itemView,VIPPrice.MemberPriceListBean.ChannelInfoListBean.PriceBean priceBean){
        // The final price is picked by priority: renewal, then discount, then list price. The
        // original price is the next higher-level price above 0, falling back to the final price
        // itself. For example, renewal 1500, discount 0 and price 3000 give [1500, 3000, renewal
        // coefficient].
        List<Integer> prices = new ArrayList<>();
        int price=0;//最终价格
        int costPrice=0;//"原价"
        int collect=0;//折扣

        if (priceBean.getRenewallPrice() >0){//续费价格大于0  说明有续费优惠
            price=priceBean.getRenewallPrice();
            collect=priceBean.getRenewallCoefficient();//续费折扣系数
            if (priceBean.getDiscountPrice()>0){//有折扣价时用折扣价作为原价
                costPrice=priceBean.getDiscountPrice();
            }else if (priceBean.getPrice()>0){
                costPrice=priceBean.getPrice();

            }else {
                costPrice=price;//最终原价均为0 则原价直接等于续费价格
            }
            itemView.priceType=1;
            itemView.channelInfoListBean=channelInfoListBean;
        }else if (priceBean.getDiscountPrice()>0){//没有续费价 只有折扣优惠 判断有没有原价
            price=priceBean.getDiscountPrice();
            collect=priceBean.getDiscountCoefficient();//折扣系数
            if (priceBean.getPrice()>0){//有原价时用原价
                costPrice=priceBean.getPrice();
            }else {
                costPrice=price;//原价为0时就直接等于最终价格
            }
            itemView.priceType=2;
            itemView.channelInfoListBean=channelInfoListBean;
        }else if (priceBean.getPrice()>0){
            price=priceBean.getPrice();
            costPrice=price;//只有原价 原价等于最终价格
            itemView.priceType=3;
            itemView.channelInfoListBean=channelInfoListBean;

        }

        // If no price is above 0, the result is [0, 0, 0], and priceType and channelInfoListBean
        // keep whatever the holder already had.
        prices.add(price);
        prices.add(costPrice);
        prices.add(collect);
        return prices;

    }


    /**
     * Maps a digit 0-9 to its drawable through Glide; any other value leaves the image as it was.
     */
    private void setPriceImg(ImageView mImg, int price) {
        if (price == 0) {
            Glide.with(mContext).load(R.drawable.price_0).into(mImg);
        } else if (price == 1) {
            Glide.with(mContext).load(R.drawable.price_1).into(mImg);
        } else if (price == 2) {
            Glide.with(mContext).load(R.drawable.price_2).into(mImg);
        } else if (price == 3) {
            Glide.with(mContext).load(R.drawable.price_3).into(mImg);
        } else if (price == 4) {
            Glide.with(mContext).load(R.drawable.price_4).into(mImg);
        } else if (price == 5) {
            Glide.with(mContext).load(R.drawable.price_5).into(mImg);
        } else if (price == 6) {
            Glide.with(mContext).load(R.drawable.price_6).into(mImg);
        } else if (price == 7) {
            Glide.with(mContext).load(R.drawable.price_7).into(mImg);
        } else if (price == 8) {
            Glide.with(mContext).load(R.drawable.price_8).into(mImg);
        } else if (price == 9) {
            Glide.with(mContext).load(R.drawable.price_9).into(mImg);
        }
    }

    /**
     * 定时规则 包月 季度 半年 一年
     * @param itemView 条目View
     * @param widthDimen 宽
     * @param srcDrawable 资源
     * @param llBack 背景
     */
    private void setUpTimeSlotView(ItemView itemView,int widthDimen, int srcDrawable, int llBack) {
        // The cast requires timeslot's parent to be a LinearLayout. The width comes from the given
        // dimen, and the height is always dimen_80.
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) itemView.timeslot.getLayoutParams();
        mLayoutParams.width = mContext.getResources().getDimensionPixelOffset(widthDimen);
        mLayoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_80);
        itemView.timeslot.setLayoutParams(mLayoutParams);
        Glide.with(mContext).load(srcDrawable).into(itemView.timeslot);
    }


    /**
     * Per-row holder stored as the row's tag; besides the views, it keeps state written during the
     * last bind.
     */
    public class ItemView{
        public FrameLayout rl;//外层帧布局
        public ImageView timeslot;//定时规则 包月1个月，季度三个月，半年六个月，一年12个月
        public ImageView hundreds;//价格图片的百位
        public ImageView decade;//价格图片的十位
        public ImageView single;//价格图片的个位
        public SuperscriptView discountTv;
        public TextView costprice;
        public TextView averageprice;
        public LinearLayout ll;
        /**
         * Set by getAverage to the pricing model, 1 to 4.
         */
        public int timeSlotType ;//定时规则
        public int priceType ;//续费1 折扣2 价格3 没有定价时为0

        /**
         * Set in getPrice to the adapter's current channel bean whenever a price type is chosen.
         */
        public VIPPrice.MemberPriceListBean.ChannelInfoListBean channelInfoListBean;//本次传进来的频道数据
    }

}
