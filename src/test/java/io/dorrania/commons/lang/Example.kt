package io.dorrania.commons.lang

import java.sql.DriverManager

enum class Colour { RED, GREEN }

/**
 * Stores one row with values and one with nulls in an H2 in-memory table, which stands in for the
 * caller's database, and prints both as read back.
 */
fun main() {
    DriverManager.getConnection("jdbc:h2:mem:example").use { connection ->
        connection.createStatement().execute("CREATE TABLE paint (id INT, amount INT, dry BOOLEAN, colour VARCHAR(10))")
        // One prepared statement serves both inserts, and row sets every parameter on each call,
        // so nothing from the first row carries into the second.
        connection.prepareStatement("INSERT INTO paint VALUES (?, ?, ?, ?)").use { insert ->
            fun row(id: Int, amount: Int?, dry: Boolean?, colour: Colour?) {
                insert.setInt(1, id)
                insert.setIntOrNull(2, amount)
                insert.setBooleanOrNull(3, dry)
                insert.setEnumOrNull(4, colour)
                insert.executeUpdate()
            }
            // Zero and false are real values, not nulls, so this row shows them apart from the
            // all-null row below.
            row(1, 0, false, Colour.GREEN)
            row(2, null, null, null)
        }
        // Ordering by id prints row 1 before row 2.
        connection.createStatement().executeQuery("SELECT * FROM paint ORDER BY id").use { rows ->
            while (rows.next()) {
                // The enum column is read by its label rather than by position.
                println("id=${rows.getInt(1)} amount=${rows.getIntOrNull(2)} dry=${rows.getBooleanOrNull(3)} " +
                    "colour=${rows.getEnumOrNull<Colour>("colour")}")
            }
        }
    }
}
