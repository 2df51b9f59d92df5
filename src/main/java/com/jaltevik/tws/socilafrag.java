/*
 * Shows a dialog of three developer links, each drawn as a row by ImageAdapter from the matching
 * entries of web and imageId. Tapping a row opens the matching entry of links with an ACTION_VIEW
 * intent, then closes the dialog. The three arrays are matched only by index, so they must keep
 * the same length and order.
 */
package com.jaltevik.tws;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class socilafrag extends DialogFragment {
    ListView mLocationList;
    int[] imageId = {
            R.drawable.poetryyyy,
            R.drawable.poetryyyy,
            R.drawable.poetryyyy
    };
    String[] web = {
            "موقع المطور",
            "صفحة المطور على فيسبوك",
            "حساب المطور على تويتر"
    };
    String[] links = {
            "https://developer.example/",
            "https://facebook.example/developer",
            "https://twitter.example/developer"
    };

    public socilafrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragcontact, container, false);

        mLocationList = v.findViewById(R.id.listView1);
        // getDialog() gives the dialog's window here, so this assumes the fragment is being shown
        // as a dialog and not embedded as a plain view.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog);
        mLocationList.setAdapter(new ImageAdapter(getActivity(), web, imageId));
        mLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position indexes links directly; row 1 opens the second link, which DialogsTest
                // checks.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[position])));
                dismiss();
            }
        });

        return v;
    }
}
