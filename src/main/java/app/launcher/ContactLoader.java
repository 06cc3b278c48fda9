/*
 * Reads the call block list on an I/O thread and fills in each entry's name from the contact map
 * by phone number. It then hands the list to the ContactsCallback on the main thread. setListener
 * must be called before delivery, because the listener is used without a null check. Errors are
 * ignored.
 */
package app.launcher;

import android.content.Context;

import com.torvetra.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactLoader {
    ContactsCallback listener;
    Context context;

    public ContactLoader(Context context) {
        this.context = context;
    }

    public void loadContacts() {
        Observable observable = Observable.create(new Observable.OnSubscribe<ArrayList<ContactInfo>>() {
            @Override
            public void call(Subscriber<? super ArrayList<ContactInfo>> subscriber) {
                ArrayList<ContactInfo> callBlockList = SystemDataQueries.readCallBlockList(context);
                // The contact map is read only when the list has entries. A null or empty list is
                // still passed to the listener unchanged.
                if (callBlockList != null && callBlockList.size() > 0) {
                    HashMap<String, String> contactMap = SystemDataQueries.readContactMap(context);
                    for (ContactInfo contactInfo : callBlockList) {
                        // The phone number must match the map key exactly, so a number formatted
                        // differently gets the "unknown" string resource.
                        if (contactMap.containsKey(contactInfo.getPhone())) {
                            contactInfo.setName(contactMap.get(contactInfo.getPhone()));
                        } else {
                            contactInfo.setName(context.getString(R.string.unknown));
                        }
                    }
                }

                // Only onNext is emitted and onCompleted is never called, so the empty onCompleted
                // below never runs.
                subscriber.onNext(callBlockList);
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        deliverContacts((ArrayList<ContactInfo>) o);
                    }

                    private void deliverContacts(ArrayList<ContactInfo> contactInfoArrayList) {
                        listener.onContactsLoaded(contactInfoArrayList);
                    }
                });
    }

    public void setListener(ContactsCallback listener) {
        this.listener = listener;
    }

    public interface ContactsCallback {
        public void onContactsLoaded(ArrayList<ContactInfo> info);
    }
}
