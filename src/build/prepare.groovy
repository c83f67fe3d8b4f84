// Build step run by gmavenplus in generate-sources:
// 1. unpacks every AAR dependency under target/aar/ and points the artifact at its classes.jar,
//    so that the compiler and surefire take it as a jar;
// 2. runs Debian's aapt: com.galnotra.sdk.R (and the R of the AARs with resources) and target/resources.ap_;
// 3. writes com/android/tools/test_config.properties, which tells Robolectric where those are;
// 4. builds the native stand-ins of stubs/native/ with gcc into target/native/.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def base = project.basedir
def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("${cmd[0]} failed:\n" + out)
}

def resDirs = [new File(base, 'src/main/res')]
def extraPackages = []
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}/${a.artifactId}")
    if (!dir.exists() || dir.lastModified() < a.file.lastModified()) {
        dir.mkdirs()
        new java.util.zip.ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def f = new File(dir, e.name)
                f.parentFile.mkdirs()
                f.bytes = zip.getInputStream(e).bytes
            }
        }
    }
    def jar = new File(dir, 'classes.jar')
    a.file = jar
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        resDirs << res
        extraPackages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def aapt = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--custom-package', 'com.galnotra.sdk',
            '-M', manifest, '-I', '/usr/share/android-framework-res/framework-res.apk',
            '-J', rDir, '-F', apk]
resDirs.each { aapt += ['-S', it] }
if (extraPackages) aapt += ['--extra-packages', extraPackages.join(':')]
run(aapt)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.absolutePath}\nandroid_merged_manifest=${manifest.absolutePath}\n" +
        "android_custom_package=com.galnotra.sdk\n"

new File(target, 'tmp').mkdirs()
def nativeOut = new File(target, 'native')
nativeOut.mkdirs()
def jdk = new File(System.getProperty('java.home'))
new File(base, 'stubs/native').eachFileMatch(~/.*\.c/) { c ->
    def lib = new File(nativeOut, 'lib' + c.name.replace('.c', '.so'))
    run(['gcc', '-shared', '-fPIC', '-I' + new File(jdk, 'include'), '-I' + new File(jdk, 'include/linux'),
         '-o', lib, c])
}
