#!/usr/bin/env python3
"""Finds which files of src/main/java compile, and keeps the build's list of the rest.

Starts from an empty <android.leftOut> list in pom.xml, compiles (mvn process-classes: kotlinc, then javac), leaves
out every file the compilers name in an error, and repeats until the build passes. Then it writes the list into
pom.xml and, with each file's first error as the reason, into README.md between the left-out markers.
Usage: python3 tools/left-out.py   (from the project root; takes a few minutes)
"""
import os, re, subprocess, sys

ROOT = os.path.abspath('target/android/src-main') + '/'
KT = re.compile(r'^\[ERROR\] file://' + re.escape(ROOT) + r'(\S+?\.kt):(\d+):\d+ (.*)$', re.M)
JAVA = re.compile(r'^(?:\x1b\[0m)*' + re.escape(ROOT) + r'(\S+?\.java):(\d+): error: (.*)$((?:\n(?!/).*){0,3})', re.M)
B, E = '<!-- left-out:begin -->', '<!-- left-out:end -->'

def write_pom(files):
    s = open('pom.xml').read()
    body = '\n' + ''.join(f'      {f}\n' for f in sorted(files)) + '    '
    s = re.sub(r'<android.leftOut>.*?</android.leftOut>', lambda m: '<android.leftOut>' + body + '</android.leftOut>', s, flags=re.S)
    open('pom.xml', 'w').write(s)

def main():
    left, why = set(), {}
    while True:
        write_pom(left)
        r = subprocess.run(['mvn', '-B', 'process-classes', '-Dkotlin.compiler.daemon=false'], capture_output=True, text=True)
        out = r.stdout + r.stderr
        if r.returncode == 0:
            break
        bad = {}
        for m in list(KT.finditer(out)) + list(JAVA.finditer(out)):
            symbol = re.search(r'symbol:\s+(.*)', m.group(4)) if m.re is JAVA else None
            bad.setdefault(m.group(1), f'line {m.group(2)}: {m.group(3).strip()}' + (f' ({symbol.group(1).strip()})' if symbol else ''))
        if not bad:
            sys.exit(out[-4000:] + '\nthe build failed without naming a file')
        print(f'{len(bad)} more files left out', file=sys.stderr)
        for f, w in bad.items():
            why.setdefault(f, w)
        left |= set(bad)
    rows = ''.join(f'| `{f}` | {why[f].replace("|", "/")} |\n' for f in sorted(left))
    readme = open('README.md').read()
    pre, rest = readme.split(B, 1)
    post = rest.split(E, 1)[1]
    open('README.md', 'w').write(pre + B + f'\n{len(left)} files, each with the first error the compiler gives for it:\n\n'
                                 '| file (under src/main/java) | why |\n| --- | --- |\n' + rows + E + post)
    print(f'{len(left)} files left out', file=sys.stderr)

if __name__ == '__main__':
    main()
