/*
 * Holds a raw query string with an int type tag and binds no arguments. A copy keeps the query but
 * always takes type 2. Type 4 prints the query in angle brackets.
 */
package unnamed

class RawQuery : SqlQuery {
  @JvmField
  val type: Int
  @JvmField
  var query: String? = null

  constructor(requestParameterType: Int) {
    type = requestParameterType
  }

  constructor(query: String?, requestParameterType: Int) {
    type = requestParameterType
    this.query = query
  }

  constructor(other: RawQuery) {
    type = 2
    query = other.query
  }

  override fun getQuery(): String? = query

  override fun bind(statement: SqlStatement) {
    // No arguments.
  }

  override fun toString(): String = if (type == 4) "<$query>" else super.toString()
}
