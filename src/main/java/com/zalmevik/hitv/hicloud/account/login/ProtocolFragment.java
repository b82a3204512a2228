package com.zalmevik.hitv.hicloud.account.login;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The user agreement of the registration (raw/contract). Close pops this fragment off the back
 * stack, back to the screen that opened it.
 */
public class ProtocolFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.protocol_view, container, false);
        ((TextView) mView.findViewById(R.id.protocol_title)).setText(R.string.register_protocol_title);
        ((TextView) mView.findViewById(R.id.protocol_content)).setText(readContract());
        Button bn = (Button) mView.findViewById(R.id.btn_close);
        bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        mView.requestFocus();
        return mView;
    }

    private String readContract() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = getResources().openRawResource(R.raw.contract)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            MyLog.e("ProtocolFragment", "contract: " + e);
            return "";
        }
    }
}
