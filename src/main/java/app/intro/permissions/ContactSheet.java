package app.intro.permissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import brivador.clockvault.timervault.R;

import app.support.ContactDao;
import app.support.ContactPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheet of one vaulted contact, shown at the bottom of the screen: its numbers (a tap calls
 * one) and a button that removes it from the vault. Its arguments are ContactID, ContactName and
 * FakePasscode; the numbers are read from the store that flag names. The hosting activity must
 * implement ContactActionListener.
 */
public class ContactSheet extends DialogFragment {

    public interface ContactActionListener {
        void removeContact(int id);
    }

    public int contactId;
    public String contactName;
    public boolean fakePasscode;
    public List<String> numbers = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_sheet, container, false);

        contactId = getArguments().getInt("ContactID");
        contactName = getArguments().getString("ContactName");
        fakePasscode = getArguments().getBoolean("FakePasscode", false);

        ContactDao contactDao = new ContactDao(getActivity());
        List<ContactPhone> phones = (fakePasscode) ? contactDao.getFakeContactPhones(contactId) :
                contactDao.getContactPhones(contactId);
        for (int i = 0; i < phones.size(); i++) {
            numbers.add(phones.get(i).getNumber());
        }

        ((TextView) view.findViewById(R.id.txt_contact_sheet_name)).setText(contactName);

        ListView phoneList = (ListView) view.findViewById(R.id.list_contact_sheet_phones);
        phoneList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, numbers));
        phoneList.setOnItemClickListener(new CallClickListener());

        ((Button) view.findViewById(R.id.btn_contact_sheet_remove)).setOnClickListener(new RemoveClickListener());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public class CallClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numbers.get(position))));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Unable to call this number", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class RemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((ContactActionListener) getActivity()).removeContact(contactId);
            dismiss();
        }
    }
}
