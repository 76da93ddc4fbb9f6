// Stands in for DanmakuFlameMaster (bilibili; not served): loaders read danmaku data into a data source.
package master.flame.danmaku.danmaku.loader

import master.flame.danmaku.danmaku.parser.IDataSource
import java.io.InputStream

class IllegalDataException(message: String) : Exception(message)

interface ILoader {
    val dataSource: IDataSource<*>?
    @Throws(IllegalDataException::class)
    fun load(stream: InputStream)
}
