/*
 * Reads the blocked-call list on an IO thread and sets a display name on each entry from the
 * contact map. The list then goes to the registered callback on the main thread. setCallback must
 * be called before the result arrives, because delivery reads the callback field directly.
 */
package app.core;

import android.content.Context;

import com.torvetra.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactNameLoader {

    Context context;
    ContactLoadCallback callback;

    public interface ContactLoadCallback {
        void onContactsLoaded(ArrayList<BlockedCall> contacts);
    }

    public ContactNameLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call starts a new subscription that is neither cached nor cancelled, so calling it
     * again repeats the whole lookup.
     */
    public void loadContactNames() {
        Observable.create(new Observable.OnSubscribe<ArrayList<BlockedCall>>() {
            @Override
            public void call(Subscriber<? super ArrayList<BlockedCall>> subscriber) {
                emitContacts(subscriber);
            }

            public void emitContacts(Subscriber<? super ArrayList<BlockedCall>> subscriber) {
                ArrayList<BlockedCall> contactList = ContactBlockHelper.getCallBlockList(context);
                // A null or empty list skips the contact-map lookup but is still emitted, so the
                // callback receives that null or empty list.
                if (contactList != null && contactList.size() > 0) {
                    HashMap<String, String> map = ContactBlockHelper.getContactMap(context);
                    for (BlockedCall contact : contactList) {
                        // Names match only on the exact phone string; a number written differently
                        // in the contact map gets the unknown label.
                        if (map.containsKey(contact.getPhone())) {
                            contact.setName(map.get(contact.getPhone()));
                        } else {
                            contact.setName(context.getString(R.string.unknown));
                        }
                    }
                }
                // Only onNext is sent. An exception thrown while the list is built goes to
                // onError, which does nothing, so the callback is not called.
                subscriber.onNext(contactList);
            }
        })
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new Observer<ArrayList<BlockedCall>>() {
               @Override
               public void onCompleted() {
               }

               @Override
               public void onError(Throwable e) {
               }

               @Override
               public void onNext(ArrayList<BlockedCall> blockedCalls) {
                   deliverContacts(blockedCalls);
               }

               public void deliverContacts(ArrayList<BlockedCall> blockedCalls) {
                   callback.onContactsLoaded(blockedCalls);
               }
           });
    }

    public void setCallback(ContactLoadCallback callback) {
        this.callback = callback;
    }
}
