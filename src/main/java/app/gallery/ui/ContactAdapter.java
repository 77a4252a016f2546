/*
 * Binds a list of contacts into RecyclerView rows that show the name and a round letter avatar. A
 * tap on a row goes to the listener given to the constructor. The list is held by reference, so
 * updateContacts refills that same list object and then asks for a full rebind.
 */
package app.gallery.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brivador.clockvault.timervault.R;

import app.support.Contact;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

    public interface OnContactClickListener {
        void onContactClick(Contact contact);
    }

    public List<Contact> contacts;

    public final OnContactClickListener listener;
    public ContactAdapter(List<Contact> contacts, OnContactClickListener listener) {
        this.contacts = contacts;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public void onBindViewHolder(ContactHolder contactHolder, int pos) {
        contactHolder.bind(this.contacts.get(pos), this.listener);
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while the
        // parent's layout params still apply.
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_row, parent,
                false));
    }

    /**
     * Clears and refills the very list given to the constructor, so the caller's list object sees
     * the same change. notifyDataSetChanged then rebinds every visible row instead of animating
     * single changes.
     */
    public void updateContacts(List<Contact> newContacts) {
        this.contacts.clear();
        this.contacts.addAll(newContacts);
        notifyDataSetChanged();
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;

        public ContactHolder(View item) {
            super(item);
            this.nameView = (TextView) item.findViewById(R.id.txt_contact_name);
            this.avatarView = (ImageView) item.findViewById(R.id.img_contact);
        }

        public void bind(final Contact contact, final OnContactClickListener listener) {
            this.nameView.setText(contact.getName());
            // letter avatar built from the first character of the name
            this.avatarView.setImageDrawable(TextDrawable.builder().buildRound(contact.getName().substring(0, 1), ColorGenerator.MATERIAL.getRandomColor()));
            // A new click listener is set on each bind and replaces the one left from the row's
            // previous contact, so a tap reports the contact now shown.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContactClick(contact);
                }
            });
        }
    }
}
