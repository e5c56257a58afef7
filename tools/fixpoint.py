#!/usr/bin/env python3
"""Finds which listed first-commit files compile as they stand, and takes them off the list.

Usage: fixpoint.py <repo root> [maven args...]   (libs and stubs installed; e.g. -Dapp.build.dir=/tmp/b-fix)
Takes every file in not-in-build.txt into the build, compiles, and puts back each file that the
Kotlin or Java compiler reports an error in; repeats until the build compiles. Files that are
not in not-in-build.txt at the start are never put on it (their errors stop the run).
"""
import os
import re
import subprocess
import sys

KOTLIN = re.compile(r'^(?:e:|\[ERROR\]) (?:file://)?(\S+?/src-main/(\S+?\.(?:kt|java))):\d+')
JAVA = re.compile(r'^\[ERROR\] (\S+?/src-main/(\S+?\.(?:kt|java))):\[\d+')


STAYS_OUT = '# Stays out'


def read_list(path):
    """The listed files that may join: those above the '# Stays out' section (README: left out)."""
    lines = []
    with open(path, encoding='utf-8') as f:
        for l in f:
            if l.startswith(STAYS_OUT):
                break
            if l.strip() and not l.startswith('#'):
                lines.append(l.strip())
    return lines


def stays_out(path):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    i = text.find(STAYS_OUT)
    return text[i:] if i >= 0 else ''


def main():
    root = os.path.abspath(sys.argv[1])
    extra = sys.argv[2:]
    list_path = os.path.join(root, 'not-in-build.txt')
    candidates = set(read_list(list_path))
    tail = stays_out(list_path)
    out_list = set()
    rnd = 0
    while True:
        rnd += 1
        with open(list_path, 'w', encoding='utf-8') as f:
            f.write(''.join(p + '\n' for p in sorted(out_list)) + tail)
        proc = subprocess.run(['mvn', '-B', '-o', '-f', 'app/pom.xml', 'compile'] + extra,
                              cwd=root, capture_output=True, text=True)
        log = proc.stdout + proc.stderr
        with open(f'/tmp/fixpoint-{rnd}.log', 'w') as f:
            f.write(log)
        bad = set()
        for line in log.splitlines():
            m = KOTLIN.match(line) or JAVA.match(line)
            if m:
                bad.add(m.group(2))
        new_bad = {b for b in bad if b in candidates and b not in out_list}
        stray = {b for b in bad if b not in candidates}
        print(f'round {rnd}: rc={proc.returncode} errors in {len(bad)} files, {len(new_bad)} newly listed, '
              f'{len(out_list | new_bad)} listed', flush=True)
        if stray:
            print('  errors in files that are not candidates: ' + ', '.join(sorted(stray)[:20]), flush=True)
        if proc.returncode == 0:
            break
        if not new_bad:
            print('  no progress; see the log', flush=True)
            break
        out_list |= new_bad
    with open(list_path, 'w', encoding='utf-8') as f:
        f.write(''.join(p + '\n' for p in sorted(out_list)) + tail)


if __name__ == '__main__':
    main()
