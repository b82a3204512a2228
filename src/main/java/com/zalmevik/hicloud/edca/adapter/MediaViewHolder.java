/*
 * Groups the image and text views of one media cell: the collect, type, new, episode and subtitle
 * icons, the rating, the name, the subtitle text and a shot image.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MediaViewHolder {
    ImageView mMediaCollectIcon;
    ImageView mMediaTypeIcon;
    ImageView mMediaNewIcon; // new
    ImageView mMediaProcessIcon; // 集数
    ImageView mMediaSubheadIcon; // 副标题
    TextView mMediaRank; // 评分
    TextView mMediaName; // 电影名字
    TextView mMediaSubhead; // 副标题文字
    ImageView mMediaShot;
    ImageView left_top_corner;

}
