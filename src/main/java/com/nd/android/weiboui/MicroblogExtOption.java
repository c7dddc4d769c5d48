package com.nd.android.weiboui;

import java.util.ArrayList;
import java.util.List;

/**
 * What converting microblogs for display loads besides them: the users (from the cache or the
 * network), the counters, the votes, the circle names. The converters collect the ids to look up
 * into the lists; the loaders then fetch them in one batch.
 */
public class MicroblogExtOption {

    public boolean useCache;
    public boolean forceNetwork;
    public boolean markUcUsers;
    public boolean loadSync;
    public boolean ignoreCounter;
    public boolean loadGuestUser;
    public boolean includeCounts;
    public boolean includeRepost;
    public boolean circle;

    public final List<Long> userIds = new ArrayList<>();
    public final List<String> counterIds = new ArrayList<>();
    public final List<String> voteIds = new ArrayList<>();
    /** The counter ids under the name the loaders read them by (UserLookupHandler.queueMicroblogLookup). */
    public final List<String> fieldsToInclude = counterIds;
    public final List<String> fieldsToExclude = new ArrayList<>();

    /** Nothing besides the microblogs. */
    public static MicroblogExtOption createEmptyOption() {
        return new MicroblogExtOption();
    }

    /** A list page: users from the cache, counters and circle names looked up afterwards. */
    public static MicroblogExtOption createDefaultOption() {
        MicroblogExtOption option = new MicroblogExtOption();
        option.useCache = true;
        option.includeCounts = true;
        option.circle = true;
        option.loadGuestUser = true;
        return option;
    }

    public static MicroblogExtOption createCacheOption() {
        MicroblogExtOption option = new MicroblogExtOption();
        option.useCache = true;
        return option;
    }

    /** One microblog loaded now: users from the network, counters fetched while converting. */
    public static MicroblogExtOption createForceNetworkOption() {
        MicroblogExtOption option = new MicroblogExtOption();
        option.forceNetwork = true;
        option.markUcUsers = true;
        option.loadSync = true;
        option.circle = true;
        return option;
    }

    public static MicroblogExtOption createForceNetworkNoCountOption() {
        MicroblogExtOption option = createForceNetworkOption();
        option.ignoreCounter = true;
        return option;
    }

    public static MicroblogExtOption createMarkedOption() {
        MicroblogExtOption option = new MicroblogExtOption();
        option.markUcUsers = true;
        return option;
    }

    public static MicroblogExtOption createUseCacheMarkedOption() {
        MicroblogExtOption option = createMarkedOption();
        option.useCache = true;
        return option;
    }

    public static MicroblogExtOption createPraiseMeOption() {
        return createUseCacheMarkedOption();
    }

    public static MicroblogExtOption createCommentMeOption() {
        return createUseCacheMarkedOption();
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isIncludeCounts() {
        return includeCounts;
    }

    public boolean isIncludeRepost() {
        return includeRepost;
    }

    public boolean getCircle() {
        return circle;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public List<String> getFieldsToInclude() {
        return fieldsToInclude;
    }

    public List<String> getFieldsToExclude() {
        return fieldsToExclude;
    }
}
