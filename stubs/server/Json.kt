// Part of the stand-in server (stubs/server): a tiny JSON reader and writer, so the server needs only the JDK.
package com.garnovo.stub

object Json {
    /** Objects become LinkedHashMap, arrays List, numbers Long or Double. */
    fun parse(text: String): Any? = Reader(text).run { value().also { skip(); require(i == s.length) { "Trailing text at $i" } } }

    fun write(v: Any?): String = StringBuilder().also { out(it, v) }.toString()

    private fun out(sb: StringBuilder, v: Any?) {
        when (v) {
            null -> sb.append("null")
            is String -> {
                sb.append('"')
                for (c in v) when {
                    c == '"' || c == '\\' -> sb.append('\\').append(c)
                    c == '\n' -> sb.append("\\n")
                    c < ' ' -> sb.append("\\u%04x".format(c.code))
                    else -> sb.append(c)
                }
                sb.append('"')
            }
            is Map<*, *> -> {
                sb.append('{')
                v.entries.forEachIndexed { i, e -> if (i > 0) sb.append(','); out(sb, e.key.toString()); sb.append(':'); out(sb, e.value) }
                sb.append('}')
            }
            is Iterable<*> -> {
                sb.append('[')
                v.forEachIndexed { i, e -> if (i > 0) sb.append(','); out(sb, e) }
                sb.append(']')
            }
            is Double -> if (v % 1.0 == 0.0) sb.append(v.toLong()) else sb.append(v)
            else -> sb.append(v)
        }
    }

    private class Reader(val s: String) {
        var i = 0
        fun skip() { while (i < s.length && s[i].isWhitespace()) i++ }
        fun value(): Any? {
            skip()
            return when (s[i]) {
                '{' -> {
                    val m = LinkedHashMap<String, Any?>(); i++; skip()
                    if (s[i] == '}') i++ else do {
                        skip(); val k = str(); skip(); require(s[i++] == ':') { "':' expected at $i" }
                        m[k] = value(); skip()
                    } while (s[i++] == ',')
                    m
                }
                '[' -> {
                    val l = ArrayList<Any?>(); i++; skip()
                    if (s[i] == ']') i++ else do { l.add(value()); skip() } while (s[i++] == ',')
                    l
                }
                '"' -> str()
                else -> {
                    val start = i
                    while (i < s.length && s[i] !in ",}] \n\r\t") i++
                    when (val t = s.substring(start, i)) {
                        "true" -> true
                        "false" -> false
                        "null" -> null
                        else -> if (t.any { it in ".eE" }) t.toDouble() else t.toLong()
                    }
                }
            }
        }
        fun str(): String {
            require(s[i++] == '"') { "String expected at $i" }
            val sb = StringBuilder()
            while (true) {
                val c = s[i++]
                when (c) {
                    '"' -> return sb.toString()
                    '\\' -> when (val e = s[i++]) {
                        'n' -> sb.append('\n'); 't' -> sb.append('\t'); 'r' -> sb.append('\r')
                        'b' -> sb.append('\b'); 'f' -> sb.append('\u000c')
                        'u' -> { sb.append(s.substring(i, i + 4).toInt(16).toChar()); i += 4 }
                        else -> sb.append(e)
                    }
                    else -> sb.append(c)
                }
            }
        }
    }
}
