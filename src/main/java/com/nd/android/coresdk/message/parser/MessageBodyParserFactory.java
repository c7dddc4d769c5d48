/*
 * Maps message content types to body parsers and turns a raw body string into an IMessageBody. The
 * private constructor registers the built-in parsers first and then every parser that
 * AnnotationServiceLoader finds, each keyed by its getContentType() through
 * AbstractFactory.register. parse looks up the parser for a content type, falls back to whatever
 * is registered under "unknown", and hands the body to that parser's parseBody. Whether a later
 * parser with an already used content type replaces an earlier one is decided by
 * AbstractFactory.register.
 */
package com.nd.android.coresdk.message.parser;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.parser.impl.ControlBodyParser;
import com.nd.android.coresdk.message.parser.impl.StreamBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.BurnTextBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.DispatchEventBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.ModuleEventBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.RichBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.SyncBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.SystemBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.TelBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.TextBodyParser;
import com.nd.android.coresdk.message.parser.impl.text.UnknownBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.ArticleBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.AssociateBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.AudioBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.BoxBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.BurnAudioBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.BurnImageBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.BurnVideoBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.DirectoryBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.FileBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.FolderBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.ImageBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.LinkBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.SmileyBodyParser;
import com.nd.android.coresdk.message.parser.impl.xml.VideoBodyParser;
import com.nd.android.coresdk.message.parser.interfaces.IBodyParser;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

public class MessageBodyParserFactory extends AbstractFactory<String, IBodyParser> implements SingleInstantiatable {

    /**
     * Registration runs once, in the constructor, so the set of parsers is fixed when the instance
     * is created.
     */
    private MessageBodyParserFactory() {
        registerBodyParser(new ArticleBodyParser());
        registerBodyParser(new AssociateBodyParser());
        registerBodyParser(new AudioBodyParser());
        registerBodyParser(new BurnAudioBodyParser());
        registerBodyParser(new BoxBodyParser());
        registerBodyParser(new ControlBodyParser());
        registerBodyParser(new DispatchEventBodyParser());
        registerBodyParser(new FileBodyParser());
        registerBodyParser(new FolderBodyParser());
        registerBodyParser(new ImageBodyParser());
        registerBodyParser(new BurnImageBodyParser());
        registerBodyParser(new LinkBodyParser());
        registerBodyParser(new ModuleEventBodyParser());
        registerBodyParser(new RichBodyParser());
        registerBodyParser(new SmileyBodyParser());
        registerBodyParser(new StreamBodyParser());
        registerBodyParser(new SyncBodyParser());
        registerBodyParser(new SystemBodyParser());
        registerBodyParser(new TelBodyParser());
        registerBodyParser(new TextBodyParser());
        registerBodyParser(new BurnTextBodyParser());
        registerBodyParser(new UnknownBodyParser());
        registerBodyParser(new VideoBodyParser());
        registerBodyParser(new BurnVideoBodyParser());
        registerBodyParser(new DirectoryBodyParser());

        // parsers provided by other modules through the annotation service loader
        for (IBodyParser parser : AnnotationServiceLoader.load(IBodyParser.class)) {
            // Loaded parsers are registered after the built-in ones, so their content types meet
            // the built-in keys last.
            registerBodyParser(parser);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void registerBodyParser(IBodyParser parser) {
        // Null parsers are ignored rather than registered.
        if (parser == null) {
            return;
        }
        // A parser with no content type cannot be keyed, so it is only logged and left out of the
        // lookup.
        if (parser.getContentType() == null) {
            Log.e("MessageBodyParserFactor",
                    "getContentType return null from " + parser.getClass().getSimpleName());
        } else {
            register(parser.getContentType(), parser);
        }
    }

    public IMessageBody parse(String contentType, String bodyContent) {
        IMessageBody ret = null;
        // A null or empty content type skips the lookup and returns null.
        if (!TextUtils.isEmpty(contentType)) {
            IBodyParser parser = get(contentType);
            if (parser == null) {
                // For a content type such as "foo" with no parser of its own, the body goes to the
                // "unknown" parser; if none is registered, null is returned.
                parser = get("unknown");
            }
            if (parser != null) {
                ret = parser.parseBody(bodyContent);
            }
        }
        return ret;
    }
}
