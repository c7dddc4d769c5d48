package com.nd.ele.collection.view.sample;

import com.nd.ele.collection.data.ResultEntry;

/**
 * One favorite the sample page saves: the save runs off the main thread and answers its result.
 */
interface IAddCollection {

    ResultEntry getCollectionObse();
}
