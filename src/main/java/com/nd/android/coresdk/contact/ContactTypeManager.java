/*
 * Finds the contact type for a uri. A few fixed uris map straight to their types. Any other uri is
 * matched against a sorted list of types through isValid, and the match is cached by uri. The map
 * is shared by all lookups, so later calls for the same uri skip the scan.
 */
package com.nd.android.coresdk.contact;

import android.util.Log;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.contact.impl.ContactType_Agent;
import com.nd.android.coresdk.contact.impl.ContactType_FileAssistant;
import com.nd.android.coresdk.contact.impl.ContactType_FriendAgent;
import com.nd.android.coresdk.contact.impl.ContactType_GroupAgent;
import com.nd.android.coresdk.contact.impl.ContactType_Person;
import com.nd.android.coresdk.contact.impl.ContactType_PspAgent;
import com.nd.android.coresdk.contact.interfaces.IContactType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ContactTypeManager implements SingleInstantiatable
{
	public static final String FILE_ASSISTANT_URI = "281474976720003";

	/**
	 * Holds the preset entries plus each uri already resolved through the list; it grows with
	 * every distinct uri that matches.
	 */
	private final ConcurrentHashMap<String, IContactType> contactTypesByUri = new ConcurrentHashMap<>();
	/**
	 * Fallback types, always kept in their natural order so the scan order is fixed.
	 */
	private final List<IContactType> contactTypes = new ArrayList<>();

	public ContactTypeManager()
	{
		//  预置一些uri和IContactType的映射
		contactTypesByUri.put("281474976720002", new ContactType_FriendAgent());
		contactTypesByUri.put("281474976720001", new ContactType_GroupAgent());
		contactTypesByUri.put("281474976720009", new ContactType_PspAgent());
		contactTypesByUri.put(FILE_ASSISTANT_URI, new ContactType_FileAssistant());

		addContactType(new ContactType_Agent());
		addContactType(new ContactType_Person());

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	public void addContactType(IContactType contactType)
	{
		if (contactType != null)
		{
			contactTypes.add(contactType);
			// The whole list is re-sorted after each addition, using the types' own compareTo
			// order.
			Collections.sort(contactTypes);
		}
	}

	public IContactType getTypeByUri(String uri)
	{
		if (uri == null)
		{
			// A null uri is rejected up front because ConcurrentHashMap.get throws on a null key.
			return null;
		}
		else
		{
			IContactType result = contactTypesByUri.get(uri);
			if (result == null)
			{
				// The loop does not stop at the first match, so every type is asked whether the
				// uri is valid.
				for (IContactType contactType : contactTypes)
				{
					if (contactType.isValid(uri))
					{
						// The first valid type in sort order, or one cached by another thread,
						// claims the uri. Each later valid type only logs an error.
						IContactType oldResult = contactTypesByUri.putIfAbsent(uri, contactType);
						if (oldResult != null)
						{
							System.out.println("more than one contact type is valid for uri");
							Log.e("ContactTypeManager", "more than one contact type is valid for uri:" + uri);
							// Keeps the type that is already cached, so one uri never switches
							// types.
							contactType = oldResult;
						}

						result = contactType;
					}
				}
			}

			// Null when no type accepts the uri. Such a miss is not cached, so the next call scans
			// the list again.
			return result;
		}
	}

}
