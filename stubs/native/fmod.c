/*
 * Stand-in for FMOD's native library (libfmod.so), which AppActivity loads in its static block.
 * The Java side of the stand-in (stubs/org/fmod/FMOD.java) calls nothing native, so it is empty.
 */
