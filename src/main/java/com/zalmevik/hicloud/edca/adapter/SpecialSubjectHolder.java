/*
 * Holds the three views of a topic row, set as the row's tag.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SpecialSubjectHolder {
    ImageView mMediaShot;

    ImageView mMediaTypeIcon;

    TextView mMediaName;
}
