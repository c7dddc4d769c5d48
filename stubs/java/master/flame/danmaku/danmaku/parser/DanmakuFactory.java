// Stand-in for DanmakuFlameMaster's danmaku factory (the engine, a renderer, is not served):
// makes an empty danmaku of a kind.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
