/*
 * Stand-in for libPatcher, the native bspatch behind com.zalmevik.smartupdate.bspatch.PatchHelper
 * (not in the tree). It hands the work on to Debian's bspatch (package bsdiff): applyPatch runs
 * "bspatch old new patch" and answers its exit status, 0 when the new file was written, -1 when
 * bspatch could not be run.
 */
#include <jni.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL Java_com_zalmevik_smartupdate_bspatch_PatchHelper_applyPatch(
        JNIEnv *env, jobject self, jstring oldFile, jstring newFile, jstring patch) {
    const char *oldPath = (*env)->GetStringUTFChars(env, oldFile, NULL);
    const char *newPath = (*env)->GetStringUTFChars(env, newFile, NULL);
    const char *patchPath = (*env)->GetStringUTFChars(env, patch, NULL);
    char *argv[] = {"bspatch", (char *) oldPath, (char *) newPath, (char *) patchPath, NULL};
    pid_t pid;
    int status;
    jint result = -1;
    if (posix_spawnp(&pid, "bspatch", NULL, NULL, argv, environ) == 0
            && waitpid(pid, &status, 0) == pid && WIFEXITED(status)) {
        result = WEXITSTATUS(status);
    }
    (*env)->ReleaseStringUTFChars(env, oldFile, oldPath);
    (*env)->ReleaseStringUTFChars(env, newFile, newPath);
    (*env)->ReleaseStringUTFChars(env, patch, patchPath);
    return result;
}
