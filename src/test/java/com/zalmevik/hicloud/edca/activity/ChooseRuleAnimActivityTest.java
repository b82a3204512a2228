package com.zalmevik.hicloud.edca.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;
import com.zalmevik.sdk.domain.ApimappingValue;
import com.zalmevik.sdk.domain.FigureDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import it.sephiroth.android.library.widget.HListView;
import stubserver.ContentBackend;

/**
 * The role screen, its clouds drifting for ever, lays out the content server's figures, and one is chosen on to its
 * setting, whose confirmed role the screen passes on as it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ChooseRuleAnimActivityTest {

    /** The figure choice, with the stand-in's catalog of figures. */
    private static ChooseRuleAnimActivity startWithFigures() throws Exception {
        ContentBackend.start();
        ApimappingValue api = new ApimappingValue();
        api.setApi(ContentBackend.HOST + "/edu/api/figures");
        BaseApplication.apiMapping.put("9000", api);
        // the display's frames come as time goes by, so the looping animations leave the looper idle between them
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(ChooseRuleAnimActivity.class).setup().get();
    }

    @Test
    public void aListedFigureIsChosenOnToItsSetting() throws Exception {
        ChooseRuleAnimActivity activity = startWithFigures();
        final HListView figures = (HListView) activity.findViewById(R.id.lv_rules);
        // until the frame after the figures came has measured and laid out the selected one
        TestBaseApplication.waitFor(() -> figures.getSelectedView() != null
                && figures.getSelectedView().findViewById(R.id.iv_rule_name).getWidth() > 0);

        // the catalog's two figures between the spacers at each end, the first one selected
        assertEquals(4, figures.getCount());
        assertEquals(1, figures.getSelectedItemPosition());
        figures.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        figures.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowActivity.IntentForResult setting = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RoleSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        assertEquals("Primary", ((FigureDefinition.DefinitionEntity) setting.intent.getSerializableExtra("figure")).getName());

        // the setting's confirmed role comes back with its channel, which the screen passes on as it closes
        Intent role = new Intent().putExtra("channel_id", 8);
        shadowOf(activity).receiveResult(setting.intent, 10011, role);
        assertTrue(activity.isFinishing());
        assertEquals(10011, shadowOf(activity).getResultCode());
        assertSame(role, shadowOf(activity).getResultIntent());
    }

    /** The colour of the served picture the view shows (the stand-in's pictures are one colour each), or 0 before it is in. */
    private static int pictureColour(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) shown).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures' colours, which only native graphics decodes
    public void aFigureRowReusedForAnotherFigureShowsThatFiguresPicture() throws Exception {
        ChooseRuleAnimActivity activity = startWithFigures();
        final HListView figures = (HListView) activity.findViewById(R.id.lv_rules);
        TestBaseApplication.waitFor(() -> figures.getSelectedView() != null
                && pictureColour((ImageView) figures.getSelectedView().findViewById(R.id.iv_rule_pic)) != 0);
        View row = figures.getSelectedView();
        int first = pictureColour((ImageView) row.findViewById(R.id.iv_rule_pic));

        // the first figure's row, as the list reuses it for the second figure (after the spacer)
        assertSame(row, figures.getAdapter().getView(2, row, figures));
        TestBaseApplication.waitFor(() -> pictureColour((ImageView) row.findViewById(R.id.iv_rule_pic)) != first
                && pictureColour((ImageView) row.findViewById(R.id.iv_rule_pic)) != 0);
        assertNotEquals(first, pictureColour((ImageView) row.findViewById(R.id.iv_rule_pic)));
        assertNotEquals(0, pictureColour((ImageView) row.findViewById(R.id.iv_rule_pic)));
    }
}
