/*
 * Labels a connection for the drawer: the name-or-address when the server name is blank, otherwise
 * "name - address".
 */
@file:JvmName("ServerInformationKt")

package quamelio.terminal.connection.classes

import quamelio.terminal.connection.ConnectionObject

fun ConnectionObject?.getDrawerServer(): String =
    if (this?.serverInfo?.isNameBlank() == true)
        serverNameOrAddress else "${this?.serverName} - ${this?.serverAddress}"
