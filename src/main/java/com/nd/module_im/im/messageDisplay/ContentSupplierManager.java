/*
 * Singleton registry that maps a message content type to the IContentSupplier that renders it. The
 * enum constructor registers the built-in suppliers first and then any found by
 * AnnotationServiceLoader. Registration is a HashMap put keyed by getContentType, so a later
 * supplier with the same type replaces an earlier one, and service-loaded suppliers can override
 * built-ins. Lookup first asks pluggable IContentSupplierCreator services for a per-message
 * supplier and falls back to the map only when none applies.
 */
package com.nd.module_im.im.messageDisplay;

import com.nd.android.im.extend.interfaces.view.IContentSupplier;
import com.nd.android.im.extend.interfaces.view.IContentSupplierCreator;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public enum  ContentSupplierManager {
	INSTANCE;

	/**
	 * Keyed by content type, e.g. "audio/xml". It is filled only during construction and
	 * afterwards only read by getSupplier.
	 */
	private HashMap<String, IContentSupplier> suppliers;

	ContentSupplierManager(){
		suppliers = new HashMap<>();
		registerSupplier(new ArticleContentSupplier());
		registerSupplier(new AssociateContentSupplier());
		registerSupplier(new AudioContentSupplier());
		registerSupplier(new AudioBurnContentSupplier());
		registerSupplier(new BoxContentSupplier());
		registerSupplier(new ControlContentSupplier());
		registerSupplier(new DirectoryContentSupplier());
		registerSupplier(new FileContentSupplier());
		registerSupplier(new FolderContentSupplier());
		registerSupplier(new LinkContentSupplier());
		registerSupplier(new PictureContentSupplier());
		registerSupplier(new BurnImageContentSupplier());
		registerSupplier(new RichContentSupplier());
		registerSupplier(new SmileyContentSupplier());
		registerSupplier(new StreamContentSupplier());
		registerSupplier(new SystemMessageContentSupplier());
		registerSupplier(new TextMessageContentSupplier());
		registerSupplier(new TextBurnContentSupplier());
		registerSupplier(new UnknownMessageContentSupplier());
		registerSupplier(new VideoMessageContentSupplier());
		registerSupplier(new VideoBurnContentSupplier());

		// Runs after the built-ins, so an external supplier that declares an existing type such as
		// "img/xml" takes its place in the map.
		Iterator<IContentSupplier> iterator = AnnotationServiceLoader.load(IContentSupplier.class).iterator();
		while (iterator.hasNext()){
			IContentSupplier supplier = iterator.next();
			registerSupplier(supplier);
		}

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void registerSupplier(IContentSupplier supplier){
		suppliers.put(supplier.getContentType(), supplier);
	}

	/**
	 * Returns null when no creator accepts the message and no supplier is registered for its
	 * content type. msg must be non-null on the fallback path, because getContentType is called on
	 * it.
	 */
	public IContentSupplier getSupplier(ISDPMessage msg){
		IContentSupplier supplier = createSupplier(msg);
		if (supplier == null){
			String contentType = msg.getContentType();
			supplier = suppliers.get(contentType);
		}

		return supplier;
	}

	/**
	 * Reloads the creator services on every call and keeps those whose isValid accepts the
	 * message. It builds a fresh supplier from the one with the highest priority, and returns null
	 * if no creator accepts the message.
	 */
	private IContentSupplier createSupplier(ISDPMessage message){
		IContentSupplier supplier = null;
		Iterator<IContentSupplierCreator> iterator = AnnotationServiceLoader.load(IContentSupplierCreator.class).iterator();
		List<IContentSupplierCreator> creators = new ArrayList<>();
		while (iterator.hasNext()){
			IContentSupplierCreator creator = iterator.next();
			if (creator.isValid(message)){
				creators.add(creator);
			}
		}

		if (!creators.isEmpty()){
			Collections.sort(creators, new Comparator() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public int compare(Object _this, Object other) {
					return compareCreators((IContentSupplierCreator)_this, (IContentSupplierCreator)other);
				}

				public int compareCreators(IContentSupplierCreator _this, IContentSupplierCreator other) {
					// Sorts in ascending priority, so the last element wins. For example,
					// priorities 1, 5, 3 sort to 1, 3, 5 and the creator with 5 is used.
					// Collections.sort is stable, so among equal top priorities the one loaded
					// last is chosen.
					return _this.getPriority() - other.getPriority();
				}
			});

			supplier = creators.get(creators.size() - 1).create();
		}

		return supplier;
	}
}
