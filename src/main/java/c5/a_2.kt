package c5

/** The type MenuActionRunner variant 4 looks up in the Koin scope (no caller builds variant 4). */
class a_2
