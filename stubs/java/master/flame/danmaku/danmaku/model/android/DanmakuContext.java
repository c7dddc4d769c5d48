// Stand-in for DanmakuFlameMaster's danmaku context (the engine, a renderer, is not served): the
// settings of one danmaku view, with the factory its danmaku are made by.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
}
