/*
 * Defines a Koin module with no definitions, so loading it registers nothing.
 */
package lv.dradanex.core.cabinet.models

import org.koin.dsl.module

val modelsModule = module {

}
