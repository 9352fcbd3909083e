#!/usr/bin/env python3
"""Build step (called by prepare.groovy): runs aapt v1 over the app's res and each AAR's res, writes the app's R,
an R for each library package from that AAR's R.txt with the ids aapt gave, and Robolectric's test_config.properties.
aapt v1 (API 29) rejects parts of newer AAR res, so each AAR's res is copied with these changes: qualifier folders
above v29 dropped, <id name> written as <item type="id">, <macro> inlined, forward @id/ refs made @+id/,
percentage dimens written as fractions, and framework attrs newer than API 29 dropped (in styleables they
become app attrs named aaptcompat_<name>, so that the library R keeps its field names)."""
import os, re, shutil, subprocess, sys

build, base = sys.argv[1], sys.argv[2]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.welmelio.home'
aars = [l.strip() for l in open(os.path.join(build, 'aars.txt')) if l.strip()]
out = os.path.join(build, 'android')
gen = os.path.join(build, 'generated-sources', 'r')
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
app_res = os.path.join(base, 'src/main/res')


def stamp():
    newest = 0
    for root in [app_res, os.path.join(base, 'build')]:
        for d, _, files in os.walk(root):
            for f in files:
                newest = max(newest, os.path.getmtime(os.path.join(d, f)))
    if os.path.exists(manifest):
        newest = max(newest, os.path.getmtime(manifest))
    return '%s %d' % (newest, len(aars))


stamp_file = os.path.join(out, 'stamp')
if os.path.exists(stamp_file) and open(stamp_file).read() == stamp() and os.path.exists(os.path.join(gen, 'com/welmelio/home/R.java')):
    sys.exit(0)

dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
framework_attrs = set(re.findall(r'android:attr/([A-Za-z0-9_]+)', dump))


def too_new(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return m and int(m.group(1)) > 29


def fix_aar_res(src, dst, new_attrs):
    macros = {}
    fractions = set()
    for d in os.listdir(src):
        if d.startswith('values') and not too_new(d):
            for f in os.listdir(os.path.join(src, d)):
                text = open(os.path.join(src, d, f), encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
                fractions.update(re.findall(r'<dimen name="([^"]+)">-?[\d.]+%p?</dimen>', text))

    def new_attr(m):
        new_attrs.add(m.group(1))
        return '<attr name="aaptcompat_%s"/>' % m.group(1)

    for d in os.listdir(src):
        if too_new(d):
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(dst, d, f)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            text = open(s, encoding='utf-8').read()
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            for _ in range(3):
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)
            for name in fractions:
                text = text.replace('@dimen/%s<' % name, '@fraction/%s<' % name).replace('@dimen/%s"' % name, '@fraction/%s"' % name)
            text = re.sub(r'([">\s])@id/', r'\1@+id/', text)

            def newer(name):
                return name not in framework_attrs
            text = re.sub(r'<attr\b[^>]*name="android:([A-Za-z0-9_]+)"[^>]*/>',
                          lambda m: new_attr(m) if newer(m.group(1)) else '<attr name="android:%s"/>' % m.group(1), text)
            text = re.sub(r'<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                          lambda m: '' if newer(m.group(1)) else m.group(0), text)
            text = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                          lambda m: '' if newer(m.group(1)) else m.group(0), text)
            open(t, 'w', encoding='utf-8').write(text)


def read_symbols(path):
    values = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return values


shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
if not os.path.exists(manifest):
    manifest = os.path.join(out, 'AndroidManifest.xml')
    open(manifest, 'w').write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>\n' % APP_PACKAGE)
res_dirs = []
libraries = []
new_attrs = set()
for aar in aars:
    name = os.path.basename(aar)
    package = re.search(r'package="([^"]+)"', open(os.path.join(aar, 'AndroidManifest.xml')).read()).group(1)
    if os.path.isdir(os.path.join(aar, 'res')) and os.listdir(os.path.join(aar, 'res')):
        fixed = os.path.join(out, 'res', name)
        fix_aar_res(os.path.join(aar, 'res'), fixed, new_attrs)
        res_dirs.append(fixed)
    if os.path.exists(os.path.join(aar, 'R.txt')) and os.path.getsize(os.path.join(aar, 'R.txt')):
        libraries.append((package, os.path.join(aar, 'R.txt')))
compat = os.path.join(out, 'res', 'aaptcompat', 'values')
os.makedirs(compat)
open(os.path.join(compat, 'attrs.xml'), 'w').write('<resources>\n%s</resources>\n' % ''.join(
    '  <attr name="aaptcompat_%s" format="reference|string|color|boolean|integer|float|dimension|fraction|enum|flags"/>\n' % a
    for a in sorted(new_attrs)))
res_dirs.append(os.path.dirname(compat))

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
       '-J', gen, '-F', os.path.join(out, 'resources.ap_'), '--output-text-symbols', out]
if os.path.isdir(app_res):
    cmd += ['-S', app_res]
for d in res_dirs:
    cmd += ['-S', d]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stderr[-20000:])
    sys.exit(1)

app = read_symbols(os.path.join(out, 'R.txt'))
packages = {}
for package, path in libraries:
    if package != APP_PACKAGE:
        packages.setdefault(package, {}).update(read_symbols(path))
for package, symbols in packages.items():
    classes = {}
    for (kind, name), (jtype, value) in sorted(symbols.items()):
        found = app.get((kind, name))
        if not found and kind == 'styleable':
            found = app.get((kind, re.sub(r'_android_', '_aaptcompat_', name)))
        if not found and kind == 'dimen':
            found = app.get(('fraction', name))
        value = found[1] if found and found[0] == jtype else ('{ }' if jtype == 'int[]' else '0')
        if jtype == 'int[]':
            value = 'new int[] ' + value
        classes.setdefault(kind, []).append('    public static %s %s = %s;' % (jtype, name, value))
    folder = os.path.join(gen, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for kind, fields in classes.items():
            f.write('  public static final class %s {\n%s\n  }\n' % (kind, '\n'.join(fields)))
        f.write('}\n')

tools = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(tools, exist_ok=True)
with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_resource_apk=%s\n' % os.path.join(out, 'resources.ap_'))
    f.write('android_merged_assets=%s\n' % (assets if os.path.isdir(assets) else os.path.join(out, 'assets')))
    f.write('android_custom_package=%s\n' % APP_PACKAGE)
open(stamp_file, 'w').write(stamp())
