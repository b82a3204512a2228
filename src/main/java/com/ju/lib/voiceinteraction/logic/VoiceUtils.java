/*
 * Static helpers that tie Android views and contexts to the shared VoiceInteractionLogic instance.
 * A view carries its keyword, a String or a List, and an optional listener as tags under
 * VoiceConstant keys. addLocalCmd and setKeyWord register those words under an owner hash, usually
 * context.hashCode(). removeLocalCmd reads the tag back to remove the same words. setVoiceEvent
 * registers phrase events, and init and onDestroyVoice create and tear down the shared instance.
 */
package com.ju.lib.voiceinteraction.logic;

import android.app.Instrumentation;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ju.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceUtils {

    /**
     * Only sets tags; nothing is registered until addLocalCmd or setKeyWord reads them.
     */
    public static void setVoiceTag(View v, String cmd) {
        if (v != null) {
            v.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, cmd);
            v.setTag(VoiceConstant.TAG_KEY_OF_LISTENER, null);
        }
    }
    
    public static void setVoiceTag(View v, String cmd, VoiceAction.TagViewVoiceMessageListener listener) {
        if (v != null) {
            v.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, cmd);
            v.setTag(VoiceConstant.TAG_KEY_OF_LISTENER, listener);
        }
    }
    
    public static void setVoiceTag(View v, List<String> cmdList, VoiceAction.TagViewVoiceMessageListener listener) {
        if (v != null) {
            v.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, cmdList);
            v.setTag(VoiceConstant.TAG_KEY_OF_LISTENER, listener);
        }
    }

    public static void setVoiceTag(View v, List<String> cmdList) {
        if (v != null) {
            v.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, cmdList);
            v.setTag(VoiceConstant.TAG_KEY_OF_LISTENER, null);
        }
    }
    
    /**
     * Unlike addLocalCmd, context is dereferenced here without a null check.
     */
    public static void setVoiceTag(View v, int resId, Context context) {
        setVoiceTag(v, context.getResources().getString(resId));
    }
    
    public static void clearVoiceTag(View v) {
        if (v != null) {
            v.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, null);
            v.setTag(VoiceConstant.TAG_KEY_OF_LISTENER, null);
        }
    }
    
    /**
     * The owner is context.hashCode(), so removeLocalCmd must be given the same context to remove
     * the words from the same owner.
     */
    public static void addLocalCmd(View v, String cmd, Context context) {
        if (v != null && context != null) {
            v.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, cmd);
            VoiceInteractionLogic.getINSTANCE(context).addKeyWord(cmd, context.hashCode());
        }
    }
    
    public static void addLocalCmd(View v, ArrayList<String> cmdList, Context context) {
        if (v != null && context != null) {
            v.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, cmdList);
            VoiceInteractionLogic.getINSTANCE(context).addKeyWord(cmdList, context.hashCode());
        }
    }
    
    public static void addLocalCmd(View v, int resId, Context context) {
        addLocalCmd(v, context.getResources().getString(resId), context);
    }
    
    public static void removeLocalCmd(View v, Context context) {
        if (v != null && context != null) {
            // The tag's type picks the single-word or list removal path; any other tag type
            // removes nothing but is still cleared.
            Object tag = v.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD);
            if (tag != null) {
                if (tag instanceof String) {
                    VoiceInteractionLogic.getINSTANCE(context).removeKeyWord((String)tag, context.hashCode());
                }
                
                if (tag instanceof List) {
                    List tagList = (List) tag;
                    if (tagList.size() > 0) {
                        VoiceInteractionLogic.getINSTANCE(context).removeKeyWord(tagList, context.hashCode());
                    }
                }
                // Clearing the tag makes a second call do nothing.
                v.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, null);
            }
        }
    }
    
    public static boolean isVoiceTagList(View view) {
        return view != null && (view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD) instanceof List);
    }
    
    public static void setVoiceEvent(String keyWord, VoiceInteractionLogic.VoiceMessageListener listener, Context context) {
        setVoiceEvent(false, keyWord, listener, context);
    }
    
    public static void setVoiceEvent(boolean isGlobal, String keyWord, VoiceInteractionLogic.VoiceMessageListener listener, Context context) {
        if (!TextUtils.isEmpty(keyWord) && context != null) {
            VoiceInteractionLogic.getINSTANCE(context).addVoiceEventListener(isGlobal, keyWord, listener, context.hashCode());
        }
    }
    
    public static void setVoiceEvent(List<String> keyWordList, VoiceInteractionLogic.VoiceMessageListener listener, Context context) {
        setVoiceEvent(false, keyWordList, listener, context);
    }
    
    public static void setVoiceEvent(boolean isGlobal, List<String> keyWordList, VoiceInteractionLogic.VoiceMessageListener listener, Context context) {
        if (keyWordList != null && keyWordList.size() > 0 && context != null) {
            VoiceInteractionLogic.getINSTANCE(context).addVoiceEventListener(isGlobal, keyWordList, listener, context.hashCode());
        }
    }
    
    /**
     * Registers the key words tagged on the view, or on its children if none is tagged.
     * @param view
     * @param context
     * @param hashCode
     */
    public static void setKeyWord(View view, Context context, int hashCode) {
        // A tagged view stops the walk: a ViewGroup's children are visited only when the group
        // itself has no String or List keyword tag.
        if (view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD) instanceof String) {
            String tag = (String) view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD);
            LogUtil.d("ContentValues", "setKeyWord() tag :", tag);
            VoiceInteractionLogic.getINSTANCE(context).addKeyWord(tag, hashCode);
            
        } else if (view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD) instanceof List) {
            // A copy is made because addKeyWord takes an ArrayList and appends its entries into
            // the owner's stored list.
            ArrayList tagList = new ArrayList((List) view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD));
            if (tagList != null && tagList.size() != 0) {
                LogUtil.d("ContentValues", "setKeyWord() tagList!");
                VoiceInteractionLogic.getINSTANCE(context).addKeyWord(tagList, hashCode);
            } else {
               LogUtil.d("ContentValues", "setKeyWord() tagList is empty.");
            }
        } else if (view instanceof ViewGroup) {
            LogUtil.d("ContentValues", "setKeyWord() view is ViewGroup");
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View v = viewGroup.getChildAt(i);
                setKeyWord(v, context, hashCode);
            }
        } else {
            LogUtil.d("ContentValues", "setKeyWord() view is not ViewGroup");
        }
    }
    
    /**
     * Instrumentation's synchronous key methods cannot run on the main thread, hence the new
     * thread. It waits one second, and any failure is only printed.
     */
    public static void simulateKeyEvent(final int keyCode) {
        new Thread(new Runnable() {  
            @Override  
            public void run() {  
                try {  
                    LogUtil.d("ContentValues", "sendKeyDownUpSync");
                    SystemClock.sleep(1000);
                    Instrumentation inst = new Instrumentation();  
                    inst.sendKeyDownUpSync(keyCode);  
                } catch (Exception e) {  
                    e.printStackTrace();  
                }  
            }  
        }).start();
    }

    /**
     * destroy unbinds the service, but the shared instance and its maps remain.
     */
    public static void onDestroyVoice(Context context) {
        if (context != null) {
            VoiceInteractionLogic voiceInteractionLogic = VoiceInteractionLogic.getINSTANCE(context);
            voiceInteractionLogic.destroy();
        }
    }

    /**
     * Creating the instance is what performs the service lookup and the bind.
     */
    public static void init(Context context) {
        VoiceInteractionLogic.getINSTANCE(context);
    }
}
