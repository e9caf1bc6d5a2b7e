/*
 * Maps between Kotlin nullable values and SQL NULL on JDBC statements and result sets. Each
 * set...OrNull binds null through setNull with a matching java.sql.Types code and otherwise calls
 * the typed setter. The numeric and boolean readers call the primitive getter and then wasNull(),
 * turning the 0 or false JDBC returns for SQL NULL into Kotlin null. Enums are stored as their
 * constant name in a string column and read back with enumValueOf, so the stored text must match a
 * constant exactly.
 */
package io.dorrania.commons.lang

import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.Types.BIGINT
import java.sql.Types.BOOLEAN
import java.sql.Types.DOUBLE
import java.sql.Types.INTEGER
import java.sql.Types.REAL
import java.sql.Types.SMALLINT
import java.sql.Types.TINYINT
import java.sql.Types.VARCHAR

/**
 * For example, setByteOrNull(1, null) calls setNull(1, TINYINT), while setByteOrNull(1, 5) calls
 * setByte(1, 5).
 */
fun PreparedStatement.setByteOrNull(parameterIndex: Int, x: Byte?) {
    if (x == null) setNull(parameterIndex, TINYINT) else setByte(parameterIndex, x)
}

fun PreparedStatement.setShortOrNull(parameterIndex: Int, x: Short?) {
    if (x == null) setNull(parameterIndex, SMALLINT) else setShort(parameterIndex, x)
}

fun PreparedStatement.setIntOrNull(parameterIndex: Int, x: Int?) {
    if (x == null) setNull(parameterIndex, INTEGER) else setInt(parameterIndex, x)
}

fun PreparedStatement.setLongOrNull(parameterIndex: Int, x: Long?) {
    if (x == null) setNull(parameterIndex, BIGINT) else setLong(parameterIndex, x)
}

fun PreparedStatement.setFloatOrNull(parameterIndex: Int, x: Float?) {
    if (x == null) setNull(parameterIndex, REAL) else setFloat(parameterIndex, x)
}

fun PreparedStatement.setDoubleOrNull(parameterIndex: Int, x: Double?) {
    if (x == null) setNull(parameterIndex, DOUBLE) else setDouble(parameterIndex, x)
}

fun PreparedStatement.setBooleanOrNull(parameterIndex: Int, x: Boolean?) {
    if (x == null) setNull(parameterIndex, BOOLEAN) else setBoolean(parameterIndex, x)
}

/**
 * Writes the name rather than the ordinal, so reordering constants keeps stored rows readable, but
 * renaming a constant does not.
 */
fun PreparedStatement.setEnum(parameterIndex: Int, x: Enum<*>) =
    setString( parameterIndex, x.name )

/**
 * VARCHAR is used for null because setEnum writes the enum as a string.
 */
fun PreparedStatement.setEnumOrNull(parameterIndex: Int, x: Enum<*>?) {
    if (x == null) setNull(parameterIndex, VARCHAR) else setEnum(parameterIndex, x)
}

// wasNull() only reports on the last column read, so the value is read first.
fun ResultSet.getByteOrNull(columnIndex: Int): Byte? = getByte(columnIndex).let { if (wasNull()) null else it }
fun ResultSet.getByteOrNull(columnLabel: String): Byte? = getByte(columnLabel).let { if (wasNull()) null else it }

fun ResultSet.getShortOrNull(columnIndex: Int): Short? = getShort(columnIndex).let { if (wasNull()) null else it }
fun ResultSet.getShortOrNull(columnLabel: String): Short? = getShort(columnLabel).let { if (wasNull()) null else it }

fun ResultSet.getIntOrNull(columnIndex: Int): Int? = getInt(columnIndex).let { if (wasNull()) null else it }
fun ResultSet.getIntOrNull(columnLabel: String): Int? = getInt(columnLabel).let { if (wasNull()) null else it }

fun ResultSet.getLongOrNull(columnIndex: Int): Long? = getLong(columnIndex).let { if (wasNull()) null else it }
fun ResultSet.getLongOrNull(columnLabel: String): Long? = getLong(columnLabel).let { if (wasNull()) null else it }

fun ResultSet.getFloatOrNull(columnIndex: Int): Float? = getFloat(columnIndex).let { if (wasNull()) null else it }
fun ResultSet.getFloatOrNull(columnLabel: String): Float? = getFloat(columnLabel).let { if (wasNull()) null else it }

fun ResultSet.getDoubleOrNull(columnIndex: Int): Double? = getDouble(columnIndex).let { if (wasNull()) null else it }
fun ResultSet.getDoubleOrNull(columnLabel: String): Double? = getDouble(columnLabel).let { if (wasNull()) null else it }

/**
 * getBoolean yields false for SQL NULL, so without the wasNull check a null column would look the
 * same as a stored false.
 */
fun ResultSet.getBooleanOrNull(columnIndex: Int): Boolean? = getBoolean(columnIndex).let { if (wasNull()) null else it }
fun ResultSet.getBooleanOrNull(columnLabel: String): Boolean? = getBoolean(columnLabel).let { if (wasNull()) null else it }

/**
 * SQL NULL makes getString return null, so !! throws NullPointerException, and a name matching no
 * constant makes enumValueOf throw IllegalArgumentException.
 */
inline fun <reified E : Enum<E>> ResultSet.getEnum(columnIndex: Int): E =
    enumValueOf<E>( getString(columnIndex)!! )

inline fun <reified E : Enum<E>> ResultSet.getEnum(columnLabel: String): E =
    enumValueOf<E>( getString(columnLabel)!! )

/**
 * Only SQL NULL gives null here, while an unknown name still throws from enumValueOf.
 */
inline fun <reified E : Enum<E>> ResultSet.getEnumOrNull(columnIndex: Int): E? =
    getString(columnIndex)?.let { enumValueOf<E>(it) }

inline fun <reified E : Enum<E>> ResultSet.getEnumOrNull(columnLabel: String): E? =
    getString(columnLabel)?.let { enumValueOf<E>(it) }

/**
 * Conversion to T is left to the driver's getObject with a Class argument, which throws
 * SQLException if it cannot convert the column.
 */
inline fun <reified T : Any> ResultSet.getAny(columnIndex: Int): T = getObject(columnIndex, T::class.java)
inline fun <reified T : Any> ResultSet.getAny(columnLabel: String): T = getObject(columnLabel, T::class.java)

/**
 * Makes the same call as getAny, but the nullable return type lets the null that getObject gives
 * for SQL NULL reach the caller.
 */
inline fun <reified T : Any> ResultSet.getAnyOrNull(columnIndex: Int): T? = getObject(columnIndex, T::class.java)
inline fun <reified T : Any> ResultSet.getAnyOrNull(columnLabel: String): T? = getObject(columnLabel, T::class.java)
