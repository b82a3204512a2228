/*
 * Presenter base that registers a voice keyword for each bound item with the shared
 * VoiceInteractionLogic and removes it when the item is unbound. The keyword comes from
 * IUiData.getTag(). It is stored on the item view under VoiceConstant.TAG_KEY_OF_KEY_WORD so
 * unbinding can find it again. Both add and remove pass the fragment's hashCode.
 */
package com.ju.lib.voiceinteraction.ui;

import android.app.Fragment;
import android.content.Context;

import com.ju.leanback.opensource.widget.Presenter;
import com.ju.lib.utils.base.JuPlatException;
import com.ju.lib.utils.log.LogUtil;
import com.ju.lib.voiceinteraction.logic.VoiceConstant;
import com.ju.lib.voiceinteraction.logic.VoiceInteractionLogic;

abstract  public class AbstractVoicePresenter extends Presenter{
    private static final String TAG = AbstractVoicePresenter.class.getSimpleName();

    private Context mContext;
    private VoiceInteractionLogic mVoiceInteractionLogic;
    private Fragment mFragment;

    /**
     * A null fragment raises JuPlatException with code 0. The context is the fragment's current
     * activity, taken once here.
     */
    public AbstractVoicePresenter(Fragment fm) throws JuPlatException {
        if(fm==null){
            throw new JuPlatException(0,"fragment is null");
        }
        this.mFragment=fm;
        this.mContext=fm.getActivity();
        mVoiceInteractionLogic=VoiceInteractionLogic.getINSTANCE(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items that do not implement IUiData are bound without touching the view tag or
        // registering a keyword.
        if(item instanceof IUiData){
            IUiData ui=(IUiData)item;
            viewHolder.view.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD,ui.getTag());
            LogUtil.d(TAG,"onBindViewHolder() tag :",ui.getTag());
            mVoiceInteractionLogic.addKeyWord(ui.getTag(),mFragment.hashCode());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // the keyword was stored under TAG_KEY_OF_KEY_WORD in onBindViewHolder
        Object tag=viewHolder.view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD);
        // A null or non-String tag is skipped, so views bound without a keyword remove nothing.
        if(tag instanceof String){
            LogUtil.d(TAG,"onUnbindViewHolder() tag :",tag);
            mVoiceInteractionLogic.removeKeyWord((String)tag,mFragment.hashCode());
        }
    }
}
