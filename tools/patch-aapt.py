#!/usr/bin/env python3
"""Copy Debian's libaapt.so.0 into a private directory with one check switched off.

aapt v1 stops with "First type is not attr!" (LOG_ALWAYS_FATAL_IF in
ResourceTable::assignResourceIds) when the type at index 0x01 is not `attr`.
The code of this app holds anim ids 0x7f01xxxx (see the table in
src/main/res/values/public.xml), so anim must be type 0x01 and attr has to move.
Nothing else in aapt depends on attr being first; the check is an assertion.
This script finds the conditional jump to that assertion and turns it into NOPs.

usage: patch-aapt.py <out dir>   -> <out dir>/libaapt.so.0 (run aapt with LD_LIBRARY_PATH=<out dir>)
"""
import os, shutil, struct, sys

SRC = '/usr/lib/x86_64-linux-gnu/android/libaapt.so.0'
MSG = b'First type is not attr!\0'


def text_section(d):
    # ELF64: find .text (file offset, address, size) from the section headers
    shoff, = struct.unpack_from('<Q', d, 0x28)
    shentsize, shnum, shstrndx = struct.unpack_from('<HHH', d, 0x3a)
    def sh(i):
        return struct.unpack_from('<IIQQQQIIQQ', d, shoff + i * shentsize)
    stroff = sh(shstrndx)[4]
    for i in range(shnum):
        name, _, _, addr, off, size = sh(i)[:6]
        if d[stroff + name:stroff + name + 6] == b'.text\0':
            return off, addr, size
    raise SystemExit('patch-aapt: no .text in ' + SRC)


def main():
    out = sys.argv[1]
    dst = os.path.join(out, 'libaapt.so.0')
    st = os.stat(SRC)
    stamp = dst + '.stamp'
    key = '%s %d %d' % (SRC, st.st_size, int(st.st_mtime))
    if os.path.exists(dst) and os.path.exists(stamp) and open(stamp).read() == key:
        return
    d = bytearray(open(SRC, 'rb').read())
    toff, taddr, tsize = text_section(d)
    delta = taddr - toff  # address = file offset + delta (for .text)
    s = d.find(MSG)
    if s < 0:
        raise SystemExit('patch-aapt: message not found in ' + SRC)
    # the string lives in .rodata; find its address (rodata is mapped with the same delta in this lib)
    saddr = s + delta
    # lea rdx,[rip+rel32] = 48 8d 15 rel32 referencing the message
    lea = None
    for i in range(toff, toff + tsize - 7):
        if d[i] == 0x48 and d[i + 1] == 0x8d and d[i + 2] == 0x15:
            rel, = struct.unpack_from('<i', d, i + 3)
            if i + delta + 7 + rel == saddr:
                lea = i
                break
    if lea is None:
        raise SystemExit('patch-aapt: no reference to the message found')
    # the assertion block starts one instruction earlier: lea rdi,[rip+rel32] = 48 8d 3d
    blk = lea - 7
    if d[blk:blk + 3] != b'\x48\x8d\x3d':
        raise SystemExit('patch-aapt: unexpected code before the message reference')
    target = blk + delta
    hits = []
    for i in range(toff, toff + tsize - 6):
        if d[i] == 0x0f and 0x80 <= d[i + 1] <= 0x8f:
            rel, = struct.unpack_from('<i', d, i + 2)
            if i + delta + 6 + rel == target:
                hits.append(i)
    if len(hits) != 1:
        raise SystemExit('patch-aapt: expected one jump to the assertion, found %d' % len(hits))
    d[hits[0]:hits[0] + 6] = b'\x90' * 6
    os.makedirs(out, exist_ok=True)
    open(dst, 'wb').write(d)
    open(stamp, 'w').write(key)


if __name__ == '__main__':
    main()
