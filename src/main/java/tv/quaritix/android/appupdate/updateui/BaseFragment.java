package tv.quaritix.android.appupdate.updateui;

import android.app.Activity;
import android.app.Fragment;

/**
 * Base of the update screen's sections: keeps the activity they are attached to.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
}
