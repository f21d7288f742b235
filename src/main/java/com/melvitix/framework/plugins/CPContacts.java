/*
 * Lets the web page pick a phone contact. SearchBySystem requests READ_CONTACTS through the
 * activity interface; once granted it opens the system contact picker, reads the chosen contact's
 * name and id, and collects that contact's phone numbers. With more than one number an action
 * sheet lets the user choose one; otherwise the result is sent at once. The callback receives JSON
 * with UserName and UserNumber.
 */
package com.melvitix.framework.plugins;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.permission.PermissionManager;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.view.CSIIActionSheetDialog;
import com.melvitix.framework.web.CSIIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CPContacts extends CSIIPlugin {
    public static final String TAG = "WebBridge-Contacts";

    public void SearchBySystem(PluginEntity entity) {
        final ActivityInterface aInterface = entity.getActInterface();
        // The activity is needed for the queries and the interface for the permission check and
        // the picker, so either being null stops the action.
        if (entity.getActivity() == null || entity.getActInterface() == null) {
            WebLog.e(TAG, "Activity或ActivityInterface为空，流程终止！");
            return;
        }
        // executeMethod runs once the permission is granted. onDenied is empty, so a refusal sends
        // nothing to the page.
        aInterface.checkPermission(new String[]{android.Manifest.permission.READ_CONTACTS}, new PermissionManager.AsynMethodListener() {
            @Override
            public void executeMethod(Object... objects) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                aInterface.startActivityForResult(intent, new CallBackIntent() {
                    @Override
                    public void onResult(Intent data) {
                        List<String> lstNumber = new ArrayList<String>();
                        String UserName = "";
                        // A cancelled picker gives null data, which falls through to the
                        // single-result branch and sends an empty UserName and UserNumber.
                        Uri contactData = data == null ? null : data.getData();
                        if (contactData != null) {
                            // managedQuery hands the cursor's lifecycle to the activity, which is
                            // why this cursor is never closed here, unlike phones below.
                            Cursor c = entity.getActivity().managedQuery(contactData, null, null, null, null);
                            if (c.moveToFirst()) {
                                int name_index = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                                int id_index = c.getColumnIndex(ContactsContract.Contacts._ID);
                                String id = "";
                                // getColumnIndex returns -1 for a missing column; the name and id
                                // then stay empty.
                                if (name_index != -1) {
                                    UserName = c.getString(name_index);
                                }
                                if (id_index != -1) {
                                    id = c.getString(id_index);
                                }
                                // The selection matches phone rows whose CONTACT_ID equals the
                                // picked contact's id.
                                Cursor phones = entity.getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                                if (phones != null) {
                                    if (phones.moveToFirst()) {
                                        do {
                                            // Each row with a non-empty number is added, so
                                            // duplicate numbers are kept as separate entries.
                                            if (phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER) != -1) {
                                                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                                if (number != null && !"".equals(number)) {
                                                    lstNumber.add(number);
                                                }
                                            }
                                        } while (phones.moveToNext());
                                    }
                                    phones.close();
                                }
                            }
                        }
                        // For example, three numbers become three sheet items, and the callback
                        // fires only when one is tapped.
                        if (lstNumber.size() > 1) {
                            String[] arr = new String[lstNumber.size()];
                            for (int i = 0; i < lstNumber.size(); i++) {
                                arr[i] = lstNumber.get(i);
                            }
                            // Copied into a final local so the click listener below can use it.
                            final String UserName2 = UserName;
                            new CSIIActionSheetDialog(entity.getActivity())
                                    .addSheetItems(arr, new CSIIActionSheetDialog.ItemsClickListener() {
                                        @Override
                                        public void onItemClick(int which) {
                                            JSONObject obj = new JSONObject();
                                            try {
                                                obj.put("UserName", UserName2);
                                                // which is treated as 1-based: which 1 selects
                                                // arr[0].
                                                obj.put("UserNumber", arr[which - 1]);
                                            } catch (JSONException e) {
                                            }
                                            if (entity.getCallback() != null) {
                                                entity.getCallback().callback(obj.toString());
                                            }
                                        }
                                    }).show();
                        } else {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("UserName", UserName);
                                // With zero numbers UserNumber is sent as an empty string, so the
                                // key is always present.
                                if (lstNumber.size() == 1) {
                                    obj.put("UserNumber", lstNumber.get(0));
                                } else {
                                    obj.put("UserNumber", "");
                                }
                            } catch (JSONException e) {
                            }
                            if (entity.getCallback() != null) {
                                entity.getCallback().callback(obj.toString());
                            }
                        }
                    }
                });
            }

            @Override
            public void onDenied(ArrayList<String> deniedPermissions) {
            }
        });
    }

    public void SearchByCustom(PluginEntity entity) {
    }
}
