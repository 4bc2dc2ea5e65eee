/*
 * Shows the profile fields saved by FunctionStorage (name, address, KTP, user login and serial id)
 * in upper case, and links to the profile editor. Values are read once when the view is created,
 * so edits made elsewhere appear only after the view is rebuilt. A key that was never saved shows
 * as empty text.
 */
package mobile.pilpres.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.matajari.param.FieldParameter;

import mobile.pilpres.R;
import mobile.pilpres.function.FunctionStorage;
import mobile.pilpres.view.homefragment.UpdateProfile;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private TextView addressTextView, fullNameTextView, ktpTextView, userloginTextView, serialidTextView;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        fullNameTextView = view.findViewById(R.id.fullNameTextView);
        // getBaseContext() resolves the same app-private files as the activity. Upper-casing
        // affects only the display; the stored value is unchanged.
        fullNameTextView.setText(FunctionStorage.readFromStorage(getActivity().getBaseContext(), FieldParameter.user_name).toUpperCase());
        addressTextView = view.findViewById(R.id.addressTextView);
        addressTextView.setText(FunctionStorage.readFromStorage(getActivity().getBaseContext(), FieldParameter.address).toUpperCase());
        ktpTextView = view.findViewById(R.id.ktpTextView);
        ktpTextView.setText(FunctionStorage.readFromStorage(getActivity().getBaseContext(), FieldParameter.no_ktp).toUpperCase());
        userloginTextView = view.findViewById(R.id.userloginTextView);
        userloginTextView.setText(FunctionStorage.readFromStorage(getActivity().getBaseContext(), FieldParameter.userlogin).toUpperCase());
        serialidTextView = view.findViewById(R.id.serialidTextView);
        serialidTextView.setText(FunctionStorage.readFromStorage(getActivity().getBaseContext(), FieldParameter.serial_id).toUpperCase());

        view.findViewById(R.id.updateProfileTextView).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateProfileTextView:
                // Finishing the host activity after starting UpdateProfile removes it from the
                // back stack, and calling overridePendingTransition right after applies the two
                // given animations to this switch.
                startActivity(new Intent(getActivity(), UpdateProfile.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                break;
        }
    }
}
