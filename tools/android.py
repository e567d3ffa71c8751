#!/usr/bin/env python3
"""The Android steps of the Maven build, run by exec-maven-plugin.

  android.py libs POM REPO OUT    unpacks the libraries that POM lists (from the local repository REPO):
                                  every jar, AAR classes.jar and AAR libs/*.jar into OUT/classes, each AAR's
                                  res into OUT/res/<artifact>, changed so that Debian's aapt (v1, API 29) takes
                                  it, and OUT/aars.txt with each AAR's package and res folder.
  android.py res MODULE LIBS      runs aapt on MODULE's manifest and res with the libraries' res: R.java for the
                                  app and each library into MODULE/target/generated-sources/r, the resource APK
                                  MODULE/target/resources.ap_, and the test_config.properties Robolectric reads.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def artifacts(pom):
    text = open(pom).read()
    for g, a, v, t in re.findall(r'<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)'
                                 r'</version><type>([^<]+)</type>', text):
        yield g, a, v, t


def merge_jar(z, classes, services):
    for name in z.namelist():
        if name.endswith('/') or name.startswith('META-INF/') and (
                name.endswith(('.SF', '.RSA', '.DSA', 'MANIFEST.MF')) or 'versions/' in name):
            continue
        if name.endswith('module-info.class'):
            continue
        if name.startswith('META-INF/services/'):
            services.setdefault(name, []).append(z.read(name))
            continue
        target = os.path.join(classes, name)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'wb') as f:
            f.write(z.read(name))


def fix_res(src, dst, macros, ids):
    """Copies an AAR's res folder, rewritten for aapt v1."""
    for folder in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)(-|$)', folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, name))
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            text = re.sub(r'<macro name="[^"]*">.*?</macro>', '', text, flags=re.S)
            text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr (?=[^>]*name="android:)([^>]*?)\s*format="[^"]*"', r'<attr \1', text)
            text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            if folder.startswith('layout'):
                ids.update(re.findall(r'"@id/(\w+)"', text))
            with open(os.path.join(dst, folder, name), 'w', encoding='utf-8') as f:
                f.write(text)


def libs(pom, repo, out):
    classes = os.path.join(out, 'classes')
    shutil.rmtree(os.path.join(out, 'res'), ignore_errors=True)
    services, aars, macros, ids = {}, [], {}, set()
    for g, a, v, t in artifacts(pom):
        path = os.path.join(repo, g.replace('.', '/'), a, v, f'{a}-{v}.{t}')
        with zipfile.ZipFile(path) as z:
            if t == 'jar':
                merge_jar(z, classes, services)
                continue
            for name in z.namelist():
                if name == 'classes.jar' or name.startswith('libs/') and name.endswith('.jar'):
                    with zipfile.ZipFile(z.open(name)) as inner:
                        merge_jar(inner, classes, services)
            package = ET.fromstring(z.read('AndroidManifest.xml')).get('package')
            res = os.path.join(out, 'aar', a)
            shutil.rmtree(res, ignore_errors=True)
            z.extractall(res, [n for n in z.namelist() if n.startswith('res/')])
            for values in glob.glob(os.path.join(res, 'res', 'values*', '*.xml')):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(values, encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
            has_r = 'R.txt' in z.namelist() and z.read('R.txt').strip()
            aars.append((a, package, res, bool(has_r)))
    for a, package, res, has_r in aars:
        if os.path.isdir(os.path.join(res, 'res')):
            fix_res(os.path.join(res, 'res'), os.path.join(out, 'res', a), macros, ids)
    for name, parts in services.items():
        target = os.path.join(classes, name)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'wb') as f:
            f.write(b'\n'.join(p.rstrip(b'\n') for p in parts) + b'\n')
    os.makedirs(os.path.join(out, 'res', 'ids', 'values'), exist_ok=True)
    with open(os.path.join(out, 'res', 'ids', 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')
    with open(os.path.join(out, 'aars.txt'), 'w') as f:
        for a, package, res, has_r in aars:
            if os.path.isdir(os.path.join(out, 'res', a)):
                f.write(f'{package}\t{os.path.join(out, "res", a)}\t{int(has_r)}\n')


def res(module, libs_out):
    target = os.path.join(module, 'target')
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(module, 'src', 'main', 'AndroidManifest.xml')
    package = ET.parse(manifest).getroot().get('package')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen, '-M', manifest,
           '-I', FRAMEWORK, '-F', os.path.join(target, 'resources.ap_'), '-S', os.path.join(module, 'src', 'main', 'res')]
    extra = []
    for line in open(os.path.join(libs_out, 'aars.txt')):
        pkg, folder, has_r = line.rstrip('\n').split('\t')
        cmd += ['-S', folder]
        if has_r == '1' and pkg not in extra and pkg != package:
            extra.append(pkg)
    cmd += ['-S', os.path.join(libs_out, 'res', 'ids'), '--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)
    for path in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(path).read()
        text = re.sub(r'\s*/\*\*.*?\*/', '', text, flags=re.S)
        text = re.sub(r'(\n\s*)public static final int (\w+)_lStar\s*=\s*(\d+);',
                      lambda m: m.group(0) + (f'{m.group(1)}public static final int {m.group(2)}_android_lStar={m.group(3)};'
                                              if not re.search(f' {m.group(2)}_android_lStar\\s*=', text) else ''), text)
        open(path, 'w').write(text)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={os.path.join(target, "resources.ap_")}\n'
                f'android_custom_package={package}\n')


if __name__ == '__main__':
    if sys.argv[1] == 'libs':
        libs(*sys.argv[2:5])
    else:
        res(*sys.argv[2:4])
