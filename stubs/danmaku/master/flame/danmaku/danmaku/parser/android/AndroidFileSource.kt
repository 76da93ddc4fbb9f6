// Stands in for DanmakuFlameMaster (bilibili; not served): a data source over a stream.
package master.flame.danmaku.danmaku.parser.android

import master.flame.danmaku.danmaku.parser.IDataSource
import java.io.InputStream

class AndroidFileSource(private val stream: InputStream) : IDataSource<InputStream> {
    override fun data(): InputStream = stream
}
