package uk.co.torririx.demo

/**
 * Private at top level, so only this file can name these screens.
 */
private enum class Screen { Welcome, Till, Tax, Receipt, Diagnostics }
