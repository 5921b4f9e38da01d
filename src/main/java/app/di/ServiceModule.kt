/*
 * Registers BaeListManager as a Koin singleton built from two resolved dependencies.
 */
package app.di

import app.baes.BaeListManager
import org.koin.dsl.module

val serviceModule = module {
    single { BaeListManager(get(), get()) }
}
